/*
 * Adds a check mark to the notice rows that shows and toggles the application presenter's selected
 * ids.
 */
package familyapply;

import com.draviria.family.R;

import recycler.BaseViewHolder;

/**
 * Rows of the join applications: a notice row with its check mark; a tap selects or unselects it.
 */
public class PkContributionAdapter extends familyexit.PkContributionAdapter {
    private final FamilyApplyPresenter applyPresenter;

    public PkContributionAdapter(FamilyApplyPresenter presenter) {
        super(presenter);
        this.applyPresenter = presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_family_apply;
    }

    @Override
    public void onViewHolderCreated(BaseViewHolder holder) {
        holder.itemView.setOnClickListener(v -> {
            // Only this row is rebound, so just its check mark redraws.
            applyPresenter.toggle(holder.position);
            notifyItemChanged(holder.getAdapterPosition());
        });
    }

    @Override
    public void onBindItem(BaseViewHolder holder, int position) {
        super.onBindItem(holder, position);
        // Read from the presenter's id set on every bind, after the parent has bound avatar,
        // nickname, content and time.
        holder.setSelected(R.id.iv_select, applyPresenter.isSelected(position));
    }
}
