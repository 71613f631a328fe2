/*
 * Collects target views, each paired with a LayoutStyle, and attaches a GuideView overlay to the
 * activity's decor view that dims the screen and highlights those targets. addTarget and
 * addTargetId keep targetViews and layoutStyles the same length, so index i in one list matches
 * index i in the other. show turns each target's screen position into a HighlightInfo, hands both
 * lists to the GuideView, shows the first style or every style, and attaches the overlay at full
 * size. showWhenLaidOut delays this until after a layout pass.
 */
package com.app.views.guideview;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import highlight.HighlightInfo;

public class GuideBuilder {
    public GuideView guideView;
    public int padding;
    public Context context;
    public ViewGroup decorView;

    public List<HighlightInfo> highlightInfos;

    public List<View> targetViews;

    public List<LayoutStyle> layoutStyles;

    /**
     * Used for targets that carry no HighlightShape tag; setShape replaces it.
     */
    public HighlightShape defaultShape = HighlightShape.Rectangle;

    /**
     * When non-zero, it is added to every style's offset on each show call, so repeated show calls
     * add it again.
     */
    public int styleOffset;

    public boolean shown = false;

    public boolean isShown() {
        return shown;
    }

    public GuideBuilder(Activity activity) {
        decorView = (ViewGroup) activity.getWindow().getDecorView();
        this.context = activity;
        this.guideView = new GuideView(this.context);
        highlightInfos = new ArrayList<HighlightInfo>();
        targetViews = new ArrayList<View>();
        layoutStyles = new ArrayList<LayoutStyle>();
    }

    public GuideBuilder setOnDismissListener(GuideView.OnDismissListener listener) {
        guideView.setOnDismissListener(listener);
        return this;
    }

    public static ViewGroup getDecorView(GuideBuilder builder) {
        return builder.decorView;
    }

    /**
     * 设置矩形圆角大小
     * @param radius
     * @return
     */
    public GuideBuilder setRectangleRadius(int radius) {
        this.guideView.setRectangleRadius(radius);
        return this;
    }

    /**
     * 添加高亮区域
     * @param id          高亮区域ID
     * @param layoutStyle 高亮区域旁的标识图
     * @return
     */
    public GuideBuilder addTargetId(int id, LayoutStyle layoutStyle) {
        // The whole decor view is searched. An id that is not found adds neither a view nor a
        // style, which keeps the two lists aligned.
        View targetView = decorView.findViewById(id);
        if (targetView != null) {
            targetViews.add(targetView);
            layoutStyles.add(layoutStyle);
        }
        return this;
    }

    public GuideBuilder addTarget(View targetView, LayoutStyle layoutStyle) {
        if (targetView != null) {
            targetViews.add(targetView);
            layoutStyles.add(layoutStyle);
        }
        return this;
    }

    public final HighlightInfo buildHighlightInfo(View target) {
        int location[] = new int[2];
        target.getLocationOnScreen(location);

        HighlightInfo info = new HighlightInfo();

        // A HighlightShape stored as a tag keyed by the target's own id overrides defaultShape for
        // that target; any other tag value is ignored.
        if (target.getTag(target.getId()) == null){
            info.shape = defaultShape;
        } else {
            if (target.getTag(target.getId()) instanceof HighlightShape){
                info.shape = (HighlightShape)target.getTag(target.getId());
            } else {
                info.shape = defaultShape;
            }
        }

        switch (info.shape) {
            case Rectangle:
            case CUSTOM:
            case NOLIGHT:
            case Oval:
            {
                // Box shapes grow the view's screen bounds by padding on every side. For example,
                // a 100x40 view at (50,200) with padding 10 gives left 40, top 190 and size
                // 120x60.
                info.left = location[0] - padding;
                info.top = location[1] - padding;
                info.width = target.getWidth() + padding * 2;
                info.height = target.getHeight() + padding * 2;
                break;

            }

            case Circle: {
                // The circle gets a square box whose side is the larger padded dimension, shifted
                // so its centre matches the view's centre. For a 100x40 view at (50,200) with
                // padding 10, the side is 120, left is 50-10-(60-50-10)=40 and top is
                // 200-10-(60-20-10)=160, giving centre (100,220).
                int length = Math.max(target.getWidth() + padding * 2,
                        target.getHeight() + padding * 2);
                info.width = length;
                info.height = length;

                info.left = location[0] - padding - (length / 2 - target.getWidth() / 2 - padding);
                info.top = location[1] - padding - (length / 2 - target.getHeight() / 2 - padding);
                break;
            }
        }
        return info;
    }

    /**
     * 设置高亮形状
     * @param shape 形状
     */
    public GuideBuilder setShape(HighlightShape shape) {
        this.defaultShape = shape;
        this.guideView.setDefaultShape(shape);
        return this;
    }

    public GuideBuilder enableAutoNext() {
        this.guideView.setOnClickListener(guideView);
        guideView.setAutoNext(true);
        return this;
    }

    /**
     * 显示高亮区域
     * @param showAll 是否显示全部
     */
    public final void show(boolean showAll) {
        // Positions are read at show time, not when targets are added.
        highlightInfos.clear();
        for (View view : targetViews) {
            highlightInfos.add(buildHighlightInfo(view));
        }
        guideView.setViewInfos(highlightInfos);
        if (styleOffset != 0){
            for (LayoutStyle layoutStyle : layoutStyles) {
                layoutStyle.addOffset( styleOffset);
            }
        }
        guideView.setLayoutStyles(layoutStyles);
        // With showAll, every style is shown at once against its own highlight; otherwise only
        // index 0 is shown and GuideView.showNext advances from there. Both lists are indexed
        // without a size check, so at least one target must have been added; showSafe catches the
        // exception otherwise.
        if (showAll) {
            guideView.enableShowAll();
            for (int i = 0;i<layoutStyles.size();i++) {
                layoutStyles.get(i).show(highlightInfos.get(i),guideView);
            }
        } else {
            layoutStyles.get(0).show( highlightInfos.get(0),guideView);
        }

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);

        // The overlay is detached first so a second show call can add it again, since addView
        // throws for a child that already has a parent.
        if (guideView.getParent() != null) {
            decorView.removeView(guideView);
        }
        decorView.addView(guideView, lp);
        shown = true;
    }

    public void showSafe() {
        try {
            show(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭引导
     */
    public void dismiss() {
        shown = false;
        guideView.dismiss2();
    }

    public void showWhenLaidOut() {
        // The listener removes itself on the first global layout, so the guide shows once, after
        // views have bounds for getLocationOnScreen.
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getDecorView(GuideBuilder.this).getViewTreeObserver().removeOnGlobalLayoutListener(this);
                showSafe();
            }
        });
    }
}
