package highlight;

import com.app.views.guideview.HighlightShape;

/**
 * Where a guide highlight is cut, in the overlay's coordinates, and its shape.
 */
public class HighlightInfo {
    public int left;
    public int top;
    public int width;
    public int height;
    public HighlightShape shape;
}
