/*
 * Places a guide layout above a highlighted area once it has been laid out. show lets LayoutStyle
 * attach the view, a first global-layout pass moves it by margins, and a second pass makes it
 * visible. Every static View getter returns the same inherited view field, so measuring, moving
 * and revealing all act on that one view; offset is the inherited value given to the constructor.
 */
package app.guide;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.app.views.guideview.LayoutStyle;

import highlight.HighlightInfo;

public class FixedGuideView extends LayoutStyle {

    public FixedGuideView(int xmlId, int offset) {
        super(xmlId, offset);
    }

    /**
     * Each View getter returns the same inherited view whatever its name; only getOffsetY reads a
     * different field.
     */
    public static View getTargetView(FixedGuideView guideView) {
        return guideView.view;
    }

    public static View getParentView(FixedGuideView guideView) {
        return guideView.view;
    }

    public static View getHostView(FixedGuideView guideView) {
        return guideView.view;
    }

    public static View getContentView(FixedGuideView guideView) {
        return guideView.view;
    }

    public static View getContainerView(FixedGuideView guideView) {
        return guideView.view;
    }

    public static View getOverlayView(FixedGuideView guideView) {
        return guideView.view;
    }

    public static View getGuideView(FixedGuideView guideView) {
        return guideView.view;
    }

    public static int getOffsetY(FixedGuideView guideView) {
        return guideView.offset;
    }

    @Override
    public void show(final HighlightInfo highlight, ViewGroup container) {
        super.show(highlight, container);
        // The view's height is only known after layout, so positioning waits for its next global
        // layout.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so the margin change and relayout below do
                // not run it again.
                getTargetView(FixedGuideView.this).getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Requires the view's layout params to be FrameLayout.LayoutParams, otherwise the
                // cast throws.
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getContentView(FixedGuideView.this).getLayoutParams();
                params.leftMargin = highlight.left;
                // Puts the guide's bottom edge offset pixels above the highlight: highlight top
                // 800, guide height 200 and offset 20 give a top margin of 580.
                params.topMargin = highlight.top - getParentView(FixedGuideView.this).getHeight() - getOffsetY(FixedGuideView.this);
                getContainerView(FixedGuideView.this).requestLayout();
                // Visibility is set in a second pass, after the layout that applies the new
                // margins.
                getHostView(FixedGuideView.this).getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        getOverlayView(FixedGuideView.this).getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        getGuideView(FixedGuideView.this).setVisibility(View.VISIBLE);
                    }
                });

            }
        });
    }

}
