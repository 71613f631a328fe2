/*
 * Lays out its children left to right in rows, starts a new row whenever the space left on the
 * current row cannot hold the horizontal spacing plus the next child's width, and centers each
 * child vertically within its row. onMeasure first measures every child. Unless the parent fixes a
 * size, it then shrinks the width to one row's worth through computeLineWidth and takes the height
 * from computeHeight. onLayout then places the children with layoutChildren, which repeats the
 * same wrap test and calls rowHeight to learn each row's height before placing that row; the last
 * row's height is left in lineMaxHeight.
 */
package k.i.w.i.m.person.auth;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.app.util.MLog;

public class AutoLinearLayout extends ViewGroup {
    /**
     * Gap in pixels added before every child except the first of a row; when read from XML it is
     * clamped to at least 0.
     */
    public int horizontalSpacing;
    /**
     * Gap in pixels between rows, used both by computeHeight and when layoutChildren moves down a
     * row.
     */
    public int verticalSpacing;
    /**
     * Height of the row being placed; layoutChildren overwrites it for each row, so between
     * layouts it holds the last row's height.
     */
    public int lineMaxHeight = 0;

    public AutoLinearLayout(Context context, AttributeSet settings) {
        this(context, settings, 0);
    }

    public AutoLinearLayout(Context context, AttributeSet settings, int defStyle) {
        super(context, settings, defStyle);
        if (settings != null) {
            // Both spacings are read as pixel offsets and default to 0 when an attribute is
            // absent; without any attributes they stay 0.
            TypedArray a = context.obtainStyledAttributes(settings,
                    R.styleable.AutoLinearLayout);
            this.horizontalSpacing = a.getDimensionPixelOffset(R.styleable.AutoLinearLayout_horizontalSpacing, 0);
            this.verticalSpacing = a.getDimensionPixelOffset(R.styleable.AutoLinearLayout_verticalSpacing, 0);
            a.recycle();
            if (this.horizontalSpacing < 0) {
                this.horizontalSpacing = 0;
            }
            if (this.verticalSpacing < 0) {
                this.verticalSpacing = 0;
            }
        }
    }

    public AutoLinearLayout(Context context) {
        this(context, null);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutChildren();
    }

    /**
     * Places children using the sizes from the latest measure pass. x tracks the right edge of the
     * last placed child and widthSpace tracks the width still free on the current row.
     */
    public final void layoutChildren() {
        int count = this.getChildCount();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        // The usable width excludes padding: a measured width of 116 with padding 8 on each side
        // gives 100.
        int lineWidth = getMeasuredWidth() - getPaddingRight() - getPaddingLeft();
        int widthSpace = lineWidth;
        View child;
        MLog.d("AutioLinearLayout", " 初始值 lineMaxHeight: " + lineMaxHeight);
        // Each row is as tall as its own tallest child, as computeHeight measures it.
        lineMaxHeight = rowHeight(0);
        int times = 0;
        for (int i = 0; i < count; i++) {
            child = getChildAt(i);

            int height;
            int width = child.getMeasuredWidth();
            height = child.getMeasuredHeight();
            // With lineWidth 100, spacing 10 and widths 40, 40, 30, widthSpace is 10 after two
            // children, and 10 < 10+30, so the third child wraps. The first child never wraps, so
            // a child wider than the row is still placed, alone on its row.
            if (i > 0 && widthSpace < this.horizontalSpacing + width) {
                // The finished row's height plus the vertical spacing is added before
                // lineMaxHeight is replaced by the new row's height.
                y += lineMaxHeight + this.verticalSpacing;
                lineMaxHeight = rowHeight(i);
                //超过宽度啦  就要换行了
                widthSpace = lineWidth;
                times = 0;
                x = getPaddingLeft();
            }
            int dataWidth;
            // The first child of a row takes no leading spacing; later ones take spacing plus
            // width.
            if (times == 0) {
                dataWidth = width;
            } else {
                dataWidth = this.horizontalSpacing + width;
            }
            // offset that centers the child vertically within the line height
            int height2 = child.getMeasuredHeight();
            // With lineMaxHeight 50 and a child 30 tall, data is 20, so the child spans y+10 to
            // y+40.
            int data = lineMaxHeight - height2;
            MLog.d("AutioLinearLayout", "height:" + height2 + " data:" + data + "  lineMaxHeight: " + lineMaxHeight);
            x = x + dataWidth;
            // x has already moved to the child's right edge, so its left edge is x minus width,
            // which leaves the spacing just added as the gap.
            child.layout(x - width, y + data / 2, x, y + data / 2 + height);
            widthSpace -= dataWidth;
            times++;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // measureChild builds each child's spec from these parent specs and the padding, so every
        // child has a size before any row math runs.
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int count = this.getChildCount();
        for (int ii = 0; ii < count; ii++) {
            View child = getChildAt(ii);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
        }
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // For AT_MOST or UNSPECIFIED width, the size becomes the single-row width of the children,
        // capped at the spec size; the mode is kept.
        if (widthMode != MeasureSpec.EXACTLY) {
            int w = computeLineWidth(widthSize);
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(w, widthMode);
        }
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        if (heightMode != MeasureSpec.EXACTLY) {
            // Rows are counted against the spec width, not the width chosen above.
            int h = computeHeight(widthSize);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(h, heightMode);
        }
        // The computed sizes are taken as they are, also when the parent leaves the height open
        // (UNSPECIFIED, as in a ScrollView), where View's default measure would give 0.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

    /**
     * The height of the row that starts with child first: its tallest child, by the wrap rule of
     * layoutChildren.
     */
    private int rowHeight(int first) {
        // This starts from the same usable width as layoutChildren, so both agree on where a row
        // ends; the first child always counts, even when it is wider than the row.
        int rest = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = 0;
        for (int i = first; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int width = child.getMeasuredWidth() + (i == first ? 0 : horizontalSpacing);
            if (i > first && rest < width) {
                break;
            }
            height = Math.max(height, child.getMeasuredHeight());
            rest -= width;
        }
        return height;
    }

    /**
     * Width of all children in one row, with spacing and padding, capped at sizeWidth: padding 16,
     * widths 40 and 40, spacing 10 and sizeWidth 100 give 56, then 106, which is capped to 100.
     */
    public final int computeLineWidth(int sizeWidth) {
        int childCount = getChildCount();
        int ans = this.getPaddingLeft() + this.getPaddingRight();
        // 依次叠加 直到超过父类布局的宽度
        for (int i = 0; i < childCount; i++) {
            if (i > 0) {
                ans += this.horizontalSpacing;
            }
            View child = getChildAt(i);
            ans += child.getMeasuredWidth();
            if (ans >= sizeWidth) {
                ans = sizeWidth;
                break;
            }
        }
        return ans;
    }

    /**
     * Adds row heights using the wrap test of layoutChildren, plus padding and one vertical
     * spacing between rows: widths 40, 40, 30 with heights 20, 30, 25 in a 100-wide row with
     * spacing 10 and no padding give 30 + 10 + 25 = 65.
     */
    public final int computeHeight(int sizeWidth) {
        int parentWidth = sizeWidth;  //总宽度

        int childCount = this.getChildCount(); //所有子view的数量
        int lineMaxWidth = parentWidth - getPaddingLeft() - getPaddingRight();
        int hight = getPaddingTop() + getPaddingBottom();
        int widthMaxSpace = lineMaxWidth;
        int lineHeight = 0;
        int index = 0;
        //一次检测所有的view 结束之前可能会有多条线
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            //如果一行加不下啦 就需要重新计算换行的值了
            if (widthMaxSpace < (i == 0 ? childWidth : this.horizontalSpacing + childWidth)) {
                hight += lineHeight;
                // If the very first child is too wide, the wrap adds the empty line height 0 and
                // no spacing, so no blank row is counted before it.
                if (i > 0) {
                    hight += this.verticalSpacing;
                }
                widthMaxSpace = lineMaxWidth;
                lineHeight = 0;
                index = 0;
            }
            if (index != 0) {
                childWidth += this.horizontalSpacing;
            }
            lineHeight = Math.max(childHeight, lineHeight);
            widthMaxSpace -= childWidth;
            index++;
        }
        // The last row is still open when the loop ends, so its height is added here; with no
        // children only the vertical padding is returned.
        return hight + lineHeight;
    }

    public int getHorizontalSpacing() {
        return this.horizontalSpacing;
    }

    public int getVerticalSpacing() {
        return this.verticalSpacing;
    }

    /**
     * The value is stored as given, without the clamp to 0 that the XML path applies; it takes
     * effect at the next measure and layout pass, which this setter does not request.
     */
    public void setHorizontalSpacing(int horizontalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
    }

    public void setVerticalSpacing(int verticalSpacing) {
        this.verticalSpacing = verticalSpacing;
    }
}
