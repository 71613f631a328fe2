/*
 * Image view whose measured size can be forced square through an XML attribute. Each constructor
 * ends in initAttributes, which reads siv_shape into shape. onMeasure then passes super one of
 * three pairs: the width spec twice, the height spec twice, or both specs unchanged.
 */
package com.app.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.app.base.R;

public class SquareImageView extends AppCompatImageView {

    public int shape = 0;

    public SquareImageView(Context context) {
        this(context, null);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs, defStyle);
    }

    public void initAttributes(Context context, AttributeSet attrs, int defStyle) {
        final TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SquareImageView);

        // The -1 fallback sends a view without siv_shape to the default branch of onMeasure, the
        // same as any value other than 1 or 2.
        shape = array.getInt(R.styleable.SquareImageView_siv_shape, -1);

        array.recycle();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        switch (shape){
            case 1://宽度默认，高度=宽度
                super.onMeasure(widthMeasureSpec, widthMeasureSpec);
                break;
            case 2://高度默认，宽度=高度
                super.onMeasure(heightMeasureSpec, heightMeasureSpec);
                break;
            default:
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                break;
        }
    }
}
