package recycler;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Base of the list adapters: a row is inflated from getLayoutId, handed once to
 * onViewHolderCreated (for listeners that read the position at click time) and bound by
 * onBindItem. The subclass holds the data and answers getItemCount.
 */
public abstract class BaseRecyclerAdapter<T extends BaseViewHolder> extends RecyclerView.Adapter<T> {
    public Context context;

    /**
     * Layout of every row; 0 when rows of different view types differ.
     */
    public int getLayoutId() {
        return 0;
    }

    /**
     * Layout of a row of this view type: getLayoutId, or, when that is 0, the view type itself
     * (adapters whose view types are layout ids).
     */
    public int getLayoutId(int viewType) {
        int layoutId = getLayoutId();
        return layoutId != 0 ? layoutId : viewType;
    }

    public void onViewHolderCreated(T holder) {
    }

    public abstract void onBindItem(T holder, int position);

    /**
     * Rows before the data; onBindItem gets positions in the data.
     */
    public int getHeaderCount() {
        return 0;
    }

    public int getDataPosition(int position) {
        return position - getHeaderCount();
    }

    public String getString(int resId, Object... args) {
        return context.getString(resId, args);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        context = recyclerView.getContext();
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public T onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(getLayoutId(viewType), parent, false);
        T holder = (T) new BaseViewHolder(view);
        onViewHolderCreated(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull T holder, int position) {
        holder.position = getDataPosition(position);
        onBindItem(holder, holder.position);
    }
}
