/*
 * Replacement of AndroidPicker (not served by any registry): a picker shown at the bottom of the
 * screen, a bar with cancel and submit over one or more wheels (the platform NumberPicker).
 */
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.List;

import cn.qqtheme.framework.widget.WheelView;

public abstract class WheelPicker {
    protected final Activity activity;
    private final Dialog dialog;
    private final TextView cancelButton;
    private final TextView submitButton;
    private final View topLine;
    private int textColor = 0xFF333333;
    private WheelView.DividerConfig dividerConfig = new WheelView.DividerConfig();
    private float lineSpaceMultiplier = 2;

    protected WheelPicker(Activity activity) {
        this.activity = activity;
        dialog = new Dialog(activity);
        cancelButton = new TextView(activity);
        cancelButton.setText(android.R.string.cancel);
        submitButton = new TextView(activity);
        submitButton.setText(android.R.string.ok);
        topLine = new View(activity);
    }

    public void setLineSpaceMultiplier(float multiplier) {
        lineSpaceMultiplier = multiplier;
    }

    /**
     * The color is stored in the divider config, but wheel() uses only its thickness, so the
     * divider color never shows in this stub, unlike AndroidPicker, which draws the divider in
     * that color.
     */
    public void setDividerColor(int color) {
        dividerConfig.setColor(color);
    }

    public void setDividerConfig(WheelView.DividerConfig config) {
        dividerConfig = config;
    }

    public void setCancelTextColor(int color) {
        cancelButton.setTextColor(color);
    }

    public void setCancelVisible(boolean visible) {
        cancelButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setSubmitTextColor(int color) {
        submitButton.setTextColor(color);
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public void setTopLineVisible(boolean visible) {
        topLine.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setTopLineColor(int color) {
        topLine.setBackgroundColor(color);
    }

    public TextView getSubmitButton() {
        return submitButton;
    }

    /** The wheels, left to right. */
    protected abstract List<NumberPicker> makeWheels();

    /** Submit was tapped; the picker closes after. */
    protected abstract void onSubmit();

    /** A wheel of the items' texts, on the item at selected. */
    protected NumberPicker wheel(List<?> items, int selected) {
        NumberPicker wheel = new NumberPicker(activity);
        String[] texts = new String[Math.max(1, items.size())];
        texts[0] = "";
        for (int i = 0; i < items.size(); i++) {
            texts[i] = String.valueOf(items.get(i));
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(texts.length - 1);
        wheel.setDisplayedValues(texts);
        wheel.setWrapSelectorWheel(false);
        wheel.setValue(Math.max(0, Math.min(selected, texts.length - 1)));
        wheel.setTextColor(textColor);
        wheel.setSelectionDividerHeight(Math.round(dividerConfig.thick));
        wheel.setMinimumHeight(Math.round(48 * lineSpaceMultiplier));
        return wheel;
    }

    public void show() {
        LinearLayout bar = new LinearLayout(activity);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        int pad = Math.round(16 * activity.getResources().getDisplayMetrics().density);
        cancelButton.setPadding(pad, pad, pad, pad);
        submitButton.setPadding(pad, pad, pad, pad);
        View space = new View(activity);
        bar.addView(cancelButton);
        bar.addView(space, new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(submitButton);
        LinearLayout wheels = new LinearLayout(activity);
        for (NumberPicker wheel : makeWheels()) {
            wheels.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        root.addView(bar);
        root.addView(topLine, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        root.addView(wheels);
        cancelButton.setOnClickListener(v -> dialog.dismiss());
        submitButton.setOnClickListener(v -> {
            dialog.dismiss();
            onSubmit();
        });
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }
}
