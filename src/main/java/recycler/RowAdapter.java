package recycler;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import k.i.w.i.m.assemble.R;

/**
 * A list in plain rows (a picture, a name, a line of text and an action, R.layout.item_plain_row),
 * each row bound by the screen that holds the items.
 */
public class RowAdapter<T> extends BaseRecyclerAdapter<BaseViewHolder> {

    /** Shows the item in the row. */
    public interface Binder<T> {
        void bind(BaseViewHolder holder, T item, int position);
    }

    public final List<T> items = new ArrayList<>();
    private final Binder<T> binder;

    public RowAdapter(Binder<T> binder) {
        this.binder = binder;
    }

    /** Shows these items (none for null); the list may be this adapter's own. */
    public void setItems(List<T> list) {
        List<T> shown = list == null ? new ArrayList<>() : new ArrayList<>(list);
        items.clear();
        items.addAll(shown);
        notifyDataSetChanged();
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_plain_row;
    }

    @Override
    public void onBindItem(BaseViewHolder holder, int position) {
        binder.bind(holder, items.get(position), position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
    }
}
