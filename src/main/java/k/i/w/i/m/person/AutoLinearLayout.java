/*
 * Lays its children out left to right and starts a new row when the rest of the line cannot fit
 * the next child plus horizontalSpacing. onMeasure measures the children first. When a dimension
 * is not EXACTLY, it derives that size from computeLimitedWidth and computeHeight. onLayout then
 * calls layoutChildren, which places the children row by row using the same wrap rule as
 * rowHeight. Each child is centred vertically in its row. The spacings come from XML attributes,
 * clamped to be at least 0, or from the setters.
 */
package k.i.w.i.m.person;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.app.util.MLog;

public class AutoLinearLayout extends ViewGroup{


    //当前行的行高：该行子控件中的最大高度
    public int lineMaxHeight = 0;
    /**
     * Gap in pixels between neighbours in one row; it is never added before the first child of a
     * row.
     */
    public int horizontalSpacing;
    /**
     * Gap in pixels between rows; it is never added above the first row.
     */
    public int verticalSpacing;
    public AutoLinearLayout(Context context)
    {
        this(context , null);
    }
    public AutoLinearLayout(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }
    public AutoLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read only when inflated with attrs; otherwise both spacings stay 0.
        TypedArray a = null;
        if(attrs != null) {
            a = context.obtainStyledAttributes(attrs , R.styleable.AutoLinearLayout);
            horizontalSpacing = a.getDimensionPixelOffset(
                    R.styleable.AutoLinearLayout_horizontalSpacing, 0);
            verticalSpacing = a.getDimensionPixelOffset(
                    R.styleable.AutoLinearLayout_verticalSpacing, 0);
            a.recycle();
            if(horizontalSpacing < 0) {
                horizontalSpacing = 0;
            }
            if(verticalSpacing < 0) {
                verticalSpacing = 0;
            }
        }

    }
    /**
     * Adds the horizontal padding, child widths and gaps until the limit is reached. With padding
     * 10, children 50 and 60 and spacing 8, the result is 128, or 100 under a limit of 100.
     */
    public final int computeLimitedWidth(int width)
    {
        int finalWidth = getPaddingLeft() + getPaddingRight();
        for(int i = 0; i < getChildCount(); ++i)
        {
            if (i > 0) //非第一个Item加上水平间距
            {
                finalWidth += horizontalSpacing;
            }
            finalWidth += getChildAt(i).getMeasuredWidth();
            if (finalWidth >= width) {
                finalWidth = width;
                break;
            }
        }
        return finalWidth;
    }

    /**
     * Replays the wrap rule to add up row heights. With a line of 100, spacing 10 and 5, widths
     * 60/50/30 and heights 20/30/10, row one is 20 and row two is 30, giving the padding plus 55.
     */
    public final int computeHeight(int width) {
        int lineWidth = width - getPaddingLeft() - getPaddingRight();
        int restWidth = lineWidth;
        int maxHeight = 0;

        int finalHeight = getPaddingTop() + getPaddingBottom();
        int count = 0;
        for (int i = 0; i < getChildCount(); i++) {
            //逐个取出子控件
            View child = getChildAt(i);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();

            //剩余空间不能容纳此控件
            if (restWidth < (i == 0 ? childWidth : (childWidth + horizontalSpacing))) {
                //结算前面的
                finalHeight = finalHeight + maxHeight; //另起一行
                if(i>0)
                {
                    finalHeight += verticalSpacing;
                }

                //剩余空间改为可容下的大小
                restWidth =  lineWidth  ;
                maxHeight = 0;
                //当前行的容下的控件清空
                count = 0;
            }

            //剩余控件容纳此控件
            //1、第一个添加的要另算
            //2、附带间距
            if(count != 0)
            {
                childWidth += horizontalSpacing;
            }
            maxHeight = Math.max(childHeight , maxHeight);
            restWidth -= childWidth;

            count ++;
        }
        finalHeight = finalHeight + maxHeight;
        return finalHeight;
    }

    public final void layoutChildren() { //每个Item的绘画动作
        int lineCount = 0; //每行Item数
        int restWidth = 0; //当前行剩余宽度，即可容纳的宽度
        int lineTop = 0; //当前行的顶部，即行的lineTop到lineTop+lineMaxHeight

        int left = getPaddingLeft(); //当前元素的left位置

        lineTop = getPaddingTop();
        restWidth  = getMeasuredWidth() - getPaddingRight()
                - getPaddingLeft();
        MLog.d("AutioLinearLayout", " 初始值 lineMaxHeight: " + lineMaxHeight);

        // Each row is as tall as its own tallest child, as computeHeight measures it.
        lineMaxHeight = rowHeight(0);
        for(int i = 0; i < getChildCount(); ++i) {
            View child = getChildAt(i);

            int cWidth = child.getMeasuredWidth();
            int cHeight=child.getMeasuredHeight() ;
            int cMeasuredWidth = cWidth + (i == 0 ? 0 : horizontalSpacing);
            // The first child never wraps, even when it is wider than the line.
            if(i > 0 && restWidth < cMeasuredWidth) {
                lineCount = 0;
                lineTop +=  lineMaxHeight + verticalSpacing;
                lineMaxHeight = rowHeight(i);

                left = getPaddingLeft();
                restWidth  = getMeasuredWidth() - getPaddingRight()
                        - getPaddingLeft();
            }
            int margin = lineCount == 0 ? 0 : horizontalSpacing;
            if(i>0) {
                MLog.d("AutioLinearLayout", "height:" + cHeight+" data:"+(lineMaxHeight-cHeight)+"  lineMaxHeight: " + lineMaxHeight);
            }
            // left is advanced first, so the child spans from left − cWidth to left.
            left += cWidth  + margin ;
            // Children are centred in the line; a 30px child in a 40px line is offset by 5.
            child.layout(left - cWidth ,  lineTop + (lineMaxHeight-cHeight)/2, left,  lineTop +cHeight +(lineMaxHeight-cHeight)/2);
            restWidth -= cWidth + margin;
            lineCount ++;

        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b)
    {
        //layout绘制
        layoutChildren();
    }

    @Override
    public void onDraw(Canvas canvas){
        super.onDraw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        //1、先测量出各个子View的大小，便于后面的绘制
        int childCount = getChildCount();
        //取出自己IMeasureSpec允许的自己的宽度
        int selfWidth = MeasureSpec.getSize(widthMeasureSpec);
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        //测量子控件大小
        for(int i=0;i<childCount;i++){
            View child=getChildAt(i);
            // Children are measured against this view's own specs, so their measured sizes are
            // ready for both compute methods.
            measureChild(child ,widthMeasureSpec,heightMeasureSpec);
        }
        // A width that is not EXACTLY shrinks to the children's total, capped at the spec size.
        // computeHeight below still wraps against the full spec width.
        if(mode != MeasureSpec.EXACTLY) {
            //获得一个布局可以接受宽度的尺寸，即结合自己能接受的，以及子View的宽度来获得一个“合适的值”
            int recommendWidth = computeLimitedWidth(selfWidth);
            //通过推荐的宽，构造一个MeasureSpec，这里注意下mode
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(recommendWidth, mode);
        }

        mode = MeasureSpec.getMode(heightMeasureSpec);
        if(mode != MeasureSpec.EXACTLY) {
            //通过自身的宽计算高度，构造一个MeasureSpec，这里注意下mode
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(computeHeight(selfWidth), mode);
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
        // Uses the measured width, so it is only meaningful after onMeasure, as in layoutChildren.
        int rest = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = 0;
        for (int i = first; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int width = child.getMeasuredWidth() + (i == first ? 0 : horizontalSpacing);
            // Stops at the first child that would wrap, which is the same test layoutChildren uses
            // to start a new row.
            if (i > first && rest < width) {
                break;
            }
            height = Math.max(height, child.getMeasuredHeight());
            rest -= width;
        }
        return height;
    }





    public void setHorizontalSpacing(int horizontalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
    }

    public int getHorizontalSpacing() {
        return horizontalSpacing;
    }

    public int getVerticalSpacing() {
        return verticalSpacing;
    }

    public void setVerticalSpacing(int verticalSpacing) {
        this.verticalSpacing = verticalSpacing;
    }

}
