/*
 * Inflates the panel layout into itself, fills its grid from the values of the emoticon map and
 * sends taps to one callback: a grid cell passes its Emoticon, and the delete key calls onDelete.
 * While no callback is set, or after release, taps do nothing.
 */
package com.braletia.chatinput;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.app.model.protocol.bean.Emoticon;
import com.app.util.EmoticonUtil;

import java.util.ArrayList;

/**
 * The emoticon panel: a grid of the app's emoticons and a delete key; a tap on an emoticon or on
 * delete goes to the callback.
 */
public class EmoticonLayout extends LinearLayout {
    private PkContributionAdapter callback;

    public EmoticonLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Attaches the panel's children to this vertical layout, so the grid and the delete key
        // can be found by id below.
        LayoutInflater.from(context).inflate(R.layout.layout_emoticon_panel, this, true);
        GridView grid = findViewById(R.id.gv_emoticon);
        // Resource id 0 is fine because getView builds every cell itself. The list is a copy of
        // the map's values, in the order the map iterates them.
        final ArrayAdapter<Emoticon> adapter = new ArrayAdapter<Emoticon>(context, 0,
                new ArrayList<>(EmoticonUtil.getEmoticonMap(context).values())) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled cell is reused; otherwise item_emoticon is inflated, and its root
                // must be an ImageView for this cast to hold.
                ImageView cell = (ImageView) (convertView != null ? convertView
                        : LayoutInflater.from(getContext()).inflate(R.layout.item_emoticon, parent, false));
                cell.setImageResource(getItem(position).getIcon());
                // The code as content description gives accessibility services something to read
                // for the picture.
                cell.setContentDescription(getItem(position).getCode());
                return cell;
            }
        };
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (callback != null) {
                    // The adapter's item at the tapped position, the same emoticon the cell shows.
                    callback.onEmoticonClick(adapter.getItem(position));
                }
            }
        });
        findViewById(R.id.iv_emoticon_delete).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onDelete();
                }
            }
        });
    }

    public void setCallback(PkContributionAdapter callback) {
        this.callback = callback;
    }

    public void release() {
        // Drops the callback so the panel no longer holds the listener.
        callback = null;
    }

    /**
     * Hears the panel: an emoticon picked, or delete.
     */
    public interface PkContributionAdapter {
        void onEmoticonClick(Emoticon emoticon);

        void onDelete();
    }
}
