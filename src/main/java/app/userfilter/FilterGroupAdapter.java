/*
 * Backs the outer list of the filter dialog, with one row per UserFilter group. Each row holds a
 * nested RecyclerView laid out three columns wide, filled by its own FilterItemAdapter. Every
 * nested adapter reports to this adapter's itemListener, which relays the selection to the
 * listener given by the dialog. Groups only accumulate, through addFilters.
 */
package app.userfilter;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.app.model.protocol.bean.UserFilter;
import com.app.views.WGridLayoutManager;

import lanvono.yuanfen.R;

import java.util.ArrayList;
import java.util.List;

import recycler.BaseRecyclerAdapter;
import recycler.BaseViewHolder;
import callback.ItemSelectListener;

public class FilterGroupAdapter extends BaseRecyclerAdapter<BaseViewHolder> {

    public Context context;
    public List<UserFilter> filters;
    public ItemSelectListener listener;
    // Forwards selections from the nested item lists to the outer listener
    public ItemSelectListener itemListener = new ItemSelectListener() {
        @Override
        public void onItemEvent(Object message) {

        }

        @Override
        public boolean onItemSelected(Object message) {
            // The relay's return value is ignored, and this always returns false.
            if (listener != null) {
                listener.onItemSelected(message);
            }
            return false;
        }
    };

    @Override
    public int getItemCount() {
        return filters.size();
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_user_filter;
    }

    public FilterGroupAdapter(Context context, ItemSelectListener listener) {
        this.context = context;
        this.listener = listener;
        filters = new ArrayList<>();
    }

    public void addFilters(List<UserFilter> items) {
        // The new groups are appended to the existing ones and the whole list is redrawn.
        filters.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public void onBindItem(BaseViewHolder viewHolder, int position) {
        UserFilter item = filters.get(position);
        // A null or empty group gets its adapter removed, so a recycled row cannot keep showing
        // another group's items.
        if (item == null || item.getItems() == null || item.getItems().isEmpty()) {
            ((RecyclerView) viewHolder.getView(R.id.recyclerView)).setAdapter(null);
            return;
        }
        RecyclerView recyclerView = (RecyclerView) viewHolder.getView(R.id.recyclerView);
        // A new layout manager and adapter are made on every bind. The items list is the group's
        // own, so selection flags live in the data objects and survive rebinding.
        recyclerView.setLayoutManager(new WGridLayoutManager(context, 3));
        FilterItemAdapter adapter = new FilterItemAdapter(item.getItems(), itemListener);
        recyclerView.setAdapter(adapter);
    }
}
