/*
 * Binds each row by position straight from the presenter's notice list and keeps no copy, so the
 * row count is the presenter's current item count.
 */
package familyexit;

import com.app.model.protocol.bean.FamilyNotice;
import com.draviria.family.R;

import recycler.BaseRecyclerAdapter;
import recycler.BaseViewHolder;

/**
 * Rows of a family's notices: the user's avatar and nickname, what happened and when.
 */
public class PkContributionAdapter extends BaseRecyclerAdapter<BaseViewHolder> {
    public final FamilyExitPresenter presenter;

    public PkContributionAdapter(FamilyExitPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_family_notice;
    }

    @Override
    public void onBindItem(BaseViewHolder holder, int position) {
        FamilyNotice notice = presenter.getItem(position);
        holder.loadImage(R.id.iv_avatar, notice.getUser().getAvatar_url(), R.mipmap.icon_default_avatar);
        holder.setText(R.id.tv_nickname, notice.getUser().getNickname());
        holder.setText(R.id.tv_content, notice.getContent());
        // The time text is shown as the backend gives it, with no formatting here.
        holder.setText(R.id.tv_time, notice.getTime_text());
    }

    @Override
    public int getItemCount() {
        // Follows the presenter's list, so the view must be notified after each page the presenter
        // adds.
        return presenter.getItems().size();
    }
}
