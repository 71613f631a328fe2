/*
 * Aligns a guide layout with a highlighted area by moving its children after layout. show lets
 * LayoutStyle attach the view. A first global-layout pass finds an anchor view by id, measures how
 * far its centre is from the highlight's centre and shifts every child by that distance. A second
 * pass makes the view visible. The static View getters all return the single inherited view, and
 * offsetY is used as a view id, not as a distance.
 */
package app.guide;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.app.views.guideview.LayoutStyle;

import highlight.HighlightInfo;

public class OffsetGuideView extends LayoutStyle {

    /**
     * Holds a view id looked up inside the guide layout, not a pixel distance.
     */
    public int offsetY = 0;

    public OffsetGuideView(int xmlId, int offset) {
        // Only the layout id goes to LayoutStyle; the second argument is kept in offsetY for the
        // anchor lookup.
        super(xmlId);
        offsetY = offset;
    }

    public static View getTargetView(OffsetGuideView guideView) {
        return guideView.view;
    }

    public static View getParentView(OffsetGuideView guideView) {
        return guideView.view;
    }

    public static View getHostView(OffsetGuideView guideView) {
        return guideView.view;
    }

    public static int getOffsetY(OffsetGuideView guideView) {
        return guideView.offsetY;
    }

    public static View getContainerView(OffsetGuideView guideView) {
        return guideView.view;
    }

    public static View getOverlayView(OffsetGuideView guideView) {
        return guideView.view;
    }

    public static View getGuideView(OffsetGuideView guideView) {
        return guideView.view;
    }

    public static View getChildContainer(OffsetGuideView guideView) {
        return guideView.view;
    }

    public static View getRootView(OffsetGuideView guideView) {
        return guideView.view;
    }

    @Override
    public void show(final HighlightInfo highlight, ViewGroup container) {
        super.show(highlight, container);
        
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                getTargetView(OffsetGuideView.this).getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // The id must name a view inside the guide layout; a null result makes the next
                // line throw.
                View targetView = getParentView(OffsetGuideView.this).findViewById(getOffsetY(OffsetGuideView.this));
                int offsetLocation[] = new int[2];
                targetView.getLocationOnScreen(offsetLocation);
                // Anchor centre in screen coordinates: a view at x 100 with width 60 gives 130.
                int offsetX = offsetLocation[0] + targetView.getWidth() / 2;
                int offsetY = offsetLocation[1] + targetView.getHeight() / 2;
                // Highlight centre, computed the same way from its left, top, width and height.
                int locationX = highlight.left + highlight.width / 2;
                int locationY = highlight.top + highlight.height / 2;
                // After these subtractions the pair holds the anchor-minus-highlight distance:
                // anchor centre (130, 400) and highlight centre (200, 300) give (-70, 100), so the
                // children move 70 right and 100 up.
                offsetX -= locationX;
                offsetY -= locationY;

                // Shift every child so the target view's centre lines up with the highlight's centre.
                ViewGroup containerView = (ViewGroup) getChildContainer(OffsetGuideView.this);
                int count = containerView.getChildCount();
                for (int i = 0; i < count; i++) {
                    // The count comes from getChildContainer and the children from
                    // getContainerView; both return the same view, so the indices match.
                    View child = ((ViewGroup) getContainerView(OffsetGuideView.this)).getChildAt(i);
                    child.setX(child.getX() - offsetX);
                    child.setY(child.getY() - offsetY);
                }
                getOverlayView(OffsetGuideView.this).requestLayout();
                // Shows the view on the next global layout, after the children have moved; this
                // listener also removes itself, so it fires only once.
                getRootView(OffsetGuideView.this).getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        getGuideView(OffsetGuideView.this).getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        getHostView(OffsetGuideView.this).setVisibility(View.VISIBLE);
                    }
                });
            }
        });
    }

}
