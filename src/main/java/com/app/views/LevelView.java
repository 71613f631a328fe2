/*
 * Builds a badge from two children, an icon view and a text pill, and setLevel shows exactly one
 * of them for a non-null level: the icon when the level has an icon url, otherwise the level
 * number as text.
 */
package com.app.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.model.protocol.bean.Level;
import com.app.util.DisplayHelper;

import PresenterContract.ImageLoader;

/**
 * Level badge: the level's icon when it has one, otherwise "Lv.N" on a small purple pill. No
 * level hides the badge.
 */
public class LevelView extends FrameLayout {
    private final ImageView iconView;
    private final TextView levelText;

    public LevelView(Context context) {
        this(context, null);
    }

    public LevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        iconView = new ImageView(context);
        iconView.setAdjustViewBounds(true);
        // The icon is as tall as the badge; adjustViewBounds lets its width follow the picture's
        // aspect ratio.
        addView(iconView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        levelText = new TextView(context);
        levelText.setTextColor(Color.WHITE);
        levelText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        levelText.setGravity(Gravity.CENTER);
        // The 5dp side padding keeps the text off the pill's rounded ends, which get an 8dp corner
        // radius below.
        levelText.setPadding(DisplayHelper.dp2px(5), 0, DisplayHelper.dp2px(5), 0);
        GradientDrawable pill = new GradientDrawable();
        pill.setColor(Color.parseColor("#A07CF5"));
        pill.setCornerRadius(DisplayHelper.dp2px(8));
        levelText.setBackground(pill);
        addView(levelText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.CENTER_VERTICAL));
    }

    public void setLevel(Level level) {
        // A null level hides the whole badge; the next non-null level makes it visible again.
        if (level == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // A null or empty icon url counts as no icon, so level 3 without an icon shows "Lv.3".
        boolean hasIcon = !TextUtils.isEmpty(level.getLevel_icon_url());
        iconView.setVisibility(hasIcon ? VISIBLE : GONE);
        levelText.setVisibility(hasIcon ? GONE : VISIBLE);
        if (hasIcon) {
            new ImageLoader().displayImage(level.getLevel_icon_url(), iconView);
        } else {
            // The number is appended as getLevel returns it, so 12 gives "Lv.12".
            levelText.setText("Lv." + level.getLevel());
        }
    }
}
