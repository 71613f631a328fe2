/*
 * Builds one tappable row per entry of the list given to the constructor. Each row shows the
 * title, an optional smaller subtitle, an optional colour and a left icon. The rows are made in
 * initViews, which runs when the content is first built at show time, so the items field is
 * already assigned. The listener is read at click time and may be set any time before a tap.
 */
package com.app.dialog;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.base.R;

import java.util.List;

import menu.MenuItem;

/**
 * A bottom sheet listing menu items, one row each. Tapping a row closes the sheet and reports the
 * row's position and item, the trailing cancel row included.
 */
public class MenuDialog extends BaseDialog {

    public interface MenuClickListener {
        void onMenuClick(int position, MenuItem item);
    }

    private final List<MenuItem> items;
    private MenuClickListener listener;

    public MenuDialog(Context context, List<MenuItem> items) {
        super(context, R.style.bottom_dialog, Gravity.BOTTOM, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        this.items = items;
        // Lets a touch outside the sheet close it. That sends no menu click, so the listener hears
        // nothing.
        setCanceledOnTouchOutside(true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_menu;
    }

    @Override
    public void initViews() {
        LinearLayout menu = findViewById(R.id.ll_menu);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < items.size(); i++) {
            MenuItem item = items.get(i);
            TextView row = (TextView) inflater.inflate(R.layout.dialog_menu_item, menu, false);
            // A null title becomes an empty string, so the builder always has a start to append a
            // subtitle to.
            SpannableStringBuilder text = new SpannableStringBuilder(item.getTitle() == null ? "" : item.getTitle());
            if (!TextUtils.isEmpty(item.getSubtitle())) {
                // The subtitle follows a space and is shrunk to 80%. For title "Share" and
                // subtitle "Link", start is 5 and the span covers characters 5 to 10: the space
                // and the four letters.
                int start = text.length();
                text.append(' ').append(item.getSubtitle());
                text.setSpan(new RelativeSizeSpan(0.8f), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            row.setText(text);
            // -1 means the item has no colour of its own, so the row keeps the layout's text
            // colour.
            if (item.getColor() != -1) {
                row.setTextColor(item.getColor());
            }
            row.setCompoundDrawablesWithIntrinsicBounds(item.getIcon(), 0, 0, 0);
            // Copied into a final local so each row's listener keeps its own index, which matches
            // the item's place in the list.
            final int position = i;
            row.setOnClickListener(v -> {
                dismiss();
                if (listener != null) {
                    listener.onMenuClick(position, item);
                }
            });
            menu.addView(row);
        }
    }

    public void setMenuClickListener(MenuClickListener listener) {
        this.listener = listener;
    }
}
