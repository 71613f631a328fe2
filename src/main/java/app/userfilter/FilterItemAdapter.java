/*
 * Shows the options of one filter group as fixed-size cells and tracks which one is selected. The
 * selection is the is_selected flag on each UserFilterItem. Binding draws the matching background
 * and reports already-selected items to the listener, so a choice coming from the server reaches
 * the dialog without a tap. A tap clears every flag in this group, sets the tapped one, rebinds
 * and reports it. The choice is single within this group only.
 */
package app.userfilter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.model.protocol.bean.UserFilter;
import com.app.util.DisplayHelper;

import lanvono.yuanfen.R;

import java.util.ArrayList;
import java.util.List;

import recycler.BaseRecyclerAdapter;
import recycler.BaseViewHolder;
import callback.ItemSelectListener;
import listener.ClickListener;

public class FilterItemAdapter extends BaseRecyclerAdapter<BaseViewHolder> {

    public List<UserFilter.UserFilterItem> items = new ArrayList<>();
    public ItemSelectListener listener;

    public FilterItemAdapter(List<UserFilter.UserFilterItem> items, ItemSelectListener listener) {
        // This replaces the empty list from the field initializer, so the list the caller passes
        // in is the one used and changed.
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_user_filter_item;
    }

    @Override
    public void onBindItem(BaseViewHolder viewHolder, int position) {
        final UserFilter.UserFilterItem item = items.get(position);
        if (item == null) {
            return;
        }
        // Three items per row, each 35dp high
        ViewGroup.LayoutParams lp = viewHolder.itemView.getLayoutParams();
        // The width is the screen width minus 60dp, split into three. For example, a 1080 px
        // screen at density 3 gives (1080 − 180) / 3 = 300 px.
        lp.width = (DisplayHelper.getWidthPixels() - DisplayHelper.dp2px(60)) / 3;
        lp.height = DisplayHelper.dp2px(35);
        viewHolder.itemView.setLayoutParams(lp);
        // Every title except this one literal gets the suffix appended.
        if (TextUtils.equals(item.getTitle(), "不限")) {
            viewHolder.setText(R.id.tv_content, item.getTitle());
        } else {
            viewHolder.setText(R.id.tv_content, item.getTitle() + "岁");
        }
        ImageView iv_bg = (ImageView) viewHolder.getView(R.id.iv_bg);
        if (item.isIs_selected()) {
            iv_bg.setImageResource(R.mipmap.icon_select_btn_bg);
        } else {
            iv_bg.setImageResource(R.mipmap.icon_unselect_btn_bg);
        }
        // This runs on every bind, so rebinding a selected item reports it again. If several items
        // are flagged, the one bound last wins.
        if (listener != null && item.isIs_selected()) {
            listener.onItemSelected(item);
        }
        viewHolder.itemView.setOnClickListener(new ClickListener() {
            @Override
            public void onNormalClick(View v) {
                if (listener != null) {
                    // Inside the loop, item is the loop variable. After the loop it refers to the
                    // tapped cell's item again.
                    for (UserFilter.UserFilterItem item : items) {
                        item.setIs_selected(false);
                    }
                    item.setIs_selected(true);
                    // A full rebind redraws every background. It also re-reports the new selection
                    // through the bind-time call above.
                    notifyDataSetChanged();
                    listener.onItemSelected(item);
                }
            }
        });
    }
}
