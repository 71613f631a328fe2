package recycler;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.base.R;

import PresenterContract.ImageLoader;

/**
 * Holder of one list row: finds its views once and sets them by id. Click listeners set with a
 * tag keep the tag on the clicked view under the view's own id, read back with
 * {@code v.getTag(v.getId())}.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    private static final ImageLoader IMAGE_LOADER = new ImageLoader();
    private final SparseArray<View> views = new SparseArray<>();
    /**
     * Position of the item this row was last bound to, for listeners made once per row.
     */
    public int position = RecyclerView.NO_POSITION;

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (V) view;
    }

    public ImageView getImageView(int viewId) {
        return getView(viewId);
    }

    public void setText(int viewId, CharSequence text) {
        TextView textView = getView(viewId);
        textView.setText(text);
    }

    /**
     * Sets the text and shows the view; an empty text hides it (GONE).
     */
    public void showText(int viewId, CharSequence text) {
        TextView textView = getView(viewId);
        textView.setText(text);
        textView.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
    }

    public void setTextColor(int viewId, int color) {
        TextView textView = getView(viewId);
        textView.setTextColor(color);
    }

    public void setVisibility(int viewId, int visibility) {
        getView(viewId).setVisibility(visibility);
    }

    /**
     * VISIBLE when true, GONE when false.
     */
    public void setVisible(int viewId, boolean visible) {
        setVisibility(viewId, visible ? View.VISIBLE : View.GONE);
    }

    public void setSelected(int viewId, boolean selected) {
        getView(viewId).setSelected(selected);
    }

    public void setEnabled(int viewId, boolean enabled) {
        getView(viewId).setEnabled(enabled);
    }

    public void setImageResource(int viewId, int resId) {
        getImageView(viewId).setImageResource(resId);
    }

    public void loadImage(int viewId, String url) {
        IMAGE_LOADER.displayImage(url, getImageView(viewId));
    }

    /**
     * defaultResId shows while loading and when the url is empty or fails.
     */
    public void loadImage(int viewId, String url, int defaultResId) {
        IMAGE_LOADER.displayImage(url, getImageView(viewId), defaultResId);
    }

    public void setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
    }

    public void setOnLongClickListener(int viewId, View.OnLongClickListener listener) {
        getView(viewId).setOnLongClickListener(listener);
    }

    /**
     * Row click; the tag (a position, or this holder) is kept on the row under its id.
     */
    public void setItemClickListener(View.OnClickListener listener, Object tag) {
        if (itemView.getId() == View.NO_ID) {
            itemView.setId(R.id.recycler_item_view);
        }
        itemView.setTag(itemView.getId(), tag);
        itemView.setOnClickListener(listener);
    }

    /**
     * Click of a view in the row; the tag is kept on that view under viewId. A row without that
     * view (a banner row among cards) is left as it is.
     */
    public void setClickListener(int viewId, View.OnClickListener listener, Object tag) {
        View view = getView(viewId);
        if (view == null) {
            return;
        }
        view.setTag(viewId, tag);
        view.setOnClickListener(listener);
    }
}
