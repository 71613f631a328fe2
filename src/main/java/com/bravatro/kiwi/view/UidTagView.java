/*
 * Shows a user's id as a grey 12sp "ID:<id>" label followed by a 12dp copy badge, which starts
 * hidden. setUser fills the label and hides the whole row when there is no user. setCopyable adds
 * or removes a tap listener that copies the user's id and shows a toast. The label and the badge
 * are shown or hidden separately, each by its own setter.
 */
package com.bravatro.kiwi.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.model.protocol.bean.User;
import com.app.util.DisplayHelper;
import com.bravatro.kiwi.R;

import textstyle.TextStyler;

/**
 * User id tag: "ID:12345" with the copy badge after it. A copyable tag copies the id when tapped.
 */
public class UidTagView extends LinearLayout {
    private final TextView uidText;
    private final ImageView badgeView;
    private User user;

    public UidTagView(Context context) {
        this(context, null);
    }

    public UidTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        uidText = new TextView(context);
        uidText.setTextColor(Color.parseColor("#999999"));
        uidText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        addView(uidText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        badgeView = new ImageView(context);
        badgeView.setImageResource(R.mipmap.icon_copy_uid);
        // A 12dp square badge, set 4dp after the label.
        LayoutParams params = new LayoutParams(DisplayHelper.dp2px(12), DisplayHelper.dp2px(12));
        params.leftMargin = DisplayHelper.dp2px(4);
        addView(badgeView, params);
        badgeView.setVisibility(GONE);
    }

    public void setTagVisible(boolean visible) {
        uidText.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setBadgeVisible(boolean visible) {
        badgeView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setCopyable(boolean copyable) {
        // Passing null removes an earlier copy listener, and setClickable(copyable) below then
        // turns off the clicks it had enabled.
        setOnClickListener(copyable ? new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap before setUser copies nothing.
                if (user != null) {
                    // Copies the bare numeric id, without the "ID:" prefix the label shows.
                    TextStyler.copy(String.valueOf(user.getId()));
                    Toast.makeText(getContext(), "复制成功", Toast.LENGTH_SHORT).show();
                }
            }
        } : null);
        setClickable(copyable);
    }

    /**
     * No user hides the tag.
     */
    public void setUser(User user) {
        this.user = user;
        // On null, the old label text stays but is hidden.
        setVisibility(user == null ? GONE : VISIBLE);
        if (user != null) {
            uidText.setText("ID:" + user.getId());
        }
    }
}
