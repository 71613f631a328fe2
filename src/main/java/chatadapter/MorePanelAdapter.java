/*
 * A BaseAdapter over a list kept by reference from the constructor. getView reuses convertView
 * when one is given, sets the cell's text and top icon from the ChatMenuItem, and binds a tap that
 * reports item.getType() to the callback set at that moment. Changes to the caller's list show
 * only after the grid redraws.
 */
package chatadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.braletia.chatinput.R;

import java.util.List;

import menu.ChatMenuItem;

/**
 * The chat input's "more" grid (camera, pictures, call, gift, red packet...): each cell its icon
 * and name; a tap tells the callback the item's type.
 */
public class MorePanelAdapter extends BaseAdapter {
    private final Context context;
    private final List<ChatMenuItem> items;
    private PkContributionAdapter callback;

    public MorePanelAdapter(Context context, List<ChatMenuItem> items) {
        this.context = context;
        this.items = items;
    }

    public void setCallback(PkContributionAdapter callback) {
        this.callback = callback;
    }

    public PkContributionAdapter getCallback() {
        return callback;
    }

    @Override
    public int getCount() {
        // A null list gives zero cells, so neither getItem nor getView is then asked for one.
        return items == null ? 0 : items.size();
    }

    @Override
    public ChatMenuItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow positions rather than items when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The layout's root is taken to be a TextView; a recycled cell is reused, and every field
        // is set again below.
        TextView cell = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_chat_more_panel, parent, false));
        final ChatMenuItem item = getItem(position);
        cell.setText(item.getName());
        // The icon goes in the top slot, above the name; 0 for the other slots means no drawable
        // there.
        cell.setCompoundDrawablesWithIntrinsicBounds(0, item.getIcon(), 0, 0);
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    // Only the type string leaves the adapter, so the callback tells items apart
                    // by type, not by position.
                    callback.onItemClick(item.getType());
                }
            }
        });
        return cell;
    }

    /**
     * Hears a tap on a cell, by the item's type.
     */
    public interface PkContributionAdapter {
        void onItemClick(String type);
    }
}
