/*
 * Binds profile info rows, each showing a TagInfo's icon, title and value, with an arrow on every
 * row while self is set. Folding only changes the count: while expanded is false, getItemCount
 * caps it at four, and while it is true the whole list shows, as it does from the start.
 */
package detail;

import com.app.model.protocol.bean.TagInfo;

import java.util.List;

import PresenterContract.Presenter;
import k.i.w.i.m.userdetail.R;
import recycler.BaseRecyclerAdapter;
import recycler.BaseViewHolder;

/**
 * The profile's info rows (icon, title, value). Folded, only the first four rows show; on the
 * own profile each row carries an arrow, as the rows lead to editing.
 */
public class InfoAdapter extends BaseRecyclerAdapter<BaseViewHolder> {
    private static final int FOLDED_ROWS = 4;
    private List<TagInfo> data;
    private boolean expanded = true;
    private boolean self;

    public InfoAdapter(Presenter presenter, List<TagInfo> data) {
        this.data = data;
    }

    public void setData(List<TagInfo> data) {
        // Only swaps the list; the rows change when the adapter is next notified.
        this.data = data;
    }

    public void setSelf(boolean self) {
        this.self = self;
        // Every row is redrawn because each one carries the arrow.
        notifyDataSetChanged();
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        notifyDataSetChanged();
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_user_detail_info;
    }

    @Override
    public void onBindItem(BaseViewHolder holder, int position) {
        TagInfo info = data.get(position);
        holder.setImageResource(R.id.iv_icon, info.getIcon());
        holder.setText(R.id.tv_title, info.getTitle());
        holder.setText(R.id.tv_value, info.getTagvalue());
        holder.setVisible(R.id.iv_arrow, self);
    }

    @Override
    public int getItemCount() {
        // With six rows, folded shows four; with three rows, folded still shows three.
        return expanded ? data.size() : Math.min(data.size(), FOLDED_ROWS);
    }
}
