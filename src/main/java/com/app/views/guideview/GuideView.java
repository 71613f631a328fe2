/*
 * Full-screen overlay that dims everything with maskColor, cuts shapes out of the dim at
 * HighlightInfo boxes, and hosts the layouts that LayoutStyle objects add to it. GuideBuilder
 * supplies the infos and styles. currentIndex picks which pair is drawn and shown, unless showAll
 * is set, in which case every info is cut out. With autoNext, clicks on the overlay advance
 * through the pairs, while clicks on a style's clickable ids dismiss the whole overlay. dismiss2
 * detaches the view and notifies the dismiss listener.
 */
package com.app.views.guideview;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

import highlight.HighlightInfo;

public class GuideView extends FrameLayout implements View.OnClickListener {

    /**
     * Zero skips the blur pass in onDraw; setBlur sets this value together with the filter.
     */
    public int blurRadius;

    public int rectRadius;

    public int maskColor;

    public boolean autoNext;

    public boolean showAll;

    public List<HighlightInfo> highlightInfos;

    public PorterDuffXfermode xfermode;

    public Paint paint;

    /**
     * Index into both highlightInfos and layoutStyles; it starts at 0 and only showNext advances
     * it.
     */
    public int currentIndex;

    public BlurMaskFilter blurFilter;

    public LayoutStyle.StyleClickListener styleClickListener;

    public List<LayoutStyle> layoutStyles;

    public OnDismissListener dismissListener;

    public GuideView(Context context) {
        this(context, null);
    }

    public GuideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    public final void initPaint() {
        paint = new Paint();
        paint.setColor(0xffffffff);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        HighlightShape shape = HighlightShape.Rectangle;
        // Alpha 204 of 255 gives about 80% opaque black; setAlpha replaces it.
        maskColor = Color.argb(204, 0, 0, 0); // 设置透明度

        if(xfermode==null) {
            xfermode = new PorterDuffXfermode(PorterDuff.Mode.XOR); // 设置混合模式
        }
        setWillNotDraw(false); // 设置不拦截绘制
        setClickable(true);
    }

    public void setDefaultShape(HighlightShape shape) {

    }

    /**
     * @param blurRadius the blurRadius to set
     */
    public void setBlur(int blurRadius) {
        this.blurRadius = blurRadius;
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // OUTER draws only the fuzzy halo outside the shape, so the blur rings the hole without
        // filling it.
        blurFilter = new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.OUTER); // 设置模糊效果
    }

    /**
     * @param autoNext the autoNext to set
     */
    public void setAutoNext(boolean autoNext) {
        this.autoNext = autoNext;
    }

    public void setOnDismissListener(OnDismissListener listener) {
        this.dismissListener = listener;
    }

    public void setPorterDuffMode(PorterDuff.Mode mode) {
        xfermode = new PorterDuffXfermode(mode);
    }


    public void setAlpha(int alpha) {
        this.maskColor = Color.argb(alpha, 0, 0, 0);
    }

    public void setRectangleRadius(int radius) {
        this.rectRadius = radius;
    }

    public void setViewInfos(List<HighlightInfo> infos) {
        this.highlightInfos = infos;
    }

    public void setLayoutStyles(List<LayoutStyle> styles) {
        this.layoutStyles = styles;
        // Only the style at currentIndex receives this listener, and a click on any of its
        // clickable ids dismisses the overlay instead of advancing.
        styleClickListener = new LayoutStyle.StyleClickListener() {
            @Override
            public void onClick(View v) {
                GuideView.this.dismiss2();
            }
        };
        if (this.layoutStyles.get(currentIndex) != null){
            this.layoutStyles.get(currentIndex).setClickListener(styleClickListener);
        }

    }

    public void enableShowAll() {
        this.showAll = true;
    }

    public void showNext() {
        removeAllViews();
        // The pre-increment moves to the next pair before the lookup, so callers must stop at the
        // last index, as nextOrDismiss does. removeAllViews first clears the previous style's
        // layout.
        LayoutStyle style = layoutStyles.get(++currentIndex);
        style.show(highlightInfos.get(currentIndex), GuideView.this);
    }

    public void nextOrDismiss() {
        // In showAll mode every step is already visible, so a click dismisses. Otherwise a click
        // advances until the last index: with 3 infos, clicks at indexes 0 and 1 advance and the
        // click at index 2 dismisses.
        if (!showAll && currentIndex != highlightInfos.size() - 1) {
            this.showNext();
        } else {
            this.dismiss2();
        }
    }

    /**
     * 绘制高亮区域
     * @param canvas
     */
    public final void drawFill(Canvas canvas, HighlightInfo info) {
        // The colour is reset because the NOLIGHT case leaves the shared paint nearly transparent.
        paint.setColor(0xffffffff);
        switch (info.shape) {
            case Rectangle:
                canvas.drawRoundRect(info.left, info.top,
                        info.left + info.width, info.top + info.height, rectRadius, rectRadius,
                        paint);
                break;
            case Circle:
                // The circle uses width for both centre offsets and the radius, relying on
                // GuideBuilder giving circles a square box.
                canvas.drawCircle(info.left + info.width / 2,
                        info.top + info.width / 2, info.width / 2, paint);
                break;
            case Oval:
                canvas.drawOval(new RectF(info.left, info.top, info.left + info.width, info.top + info.height), paint);
                break;
            case NOLIGHT:
                // Alpha 1 of 255 makes the XOR pass leave the mask almost unchanged, so NOLIGHT
                // targets stay dimmed. CUSTOM reaches default and draws nothing, so it stays
                // dimmed too.
                paint.setColor(0x01FFFFFF);
                canvas.drawRect(info.left, info.top, info.left + info.width, info.top + info.height,
                        paint);
                break;

            default:
                break;
        }
    }

    /**
     * 模糊
     * @param canvas
     * @param info
     */
    public final void drawBlur(Canvas canvas, HighlightInfo info) {
        // Unlike drawFill, this sets no colour, so the paint keeps whatever colour the last
        // drawFill left on it.
        switch (info.shape) {
            case Rectangle:
                canvas.drawRect(info.left, info.top, info.left + info.width, info.top
                        + info.height, paint);
                break;
            case Circle:
                canvas.drawCircle(info.left + info.width / 2, info.top
                        + info.width / 2, info.width / 2, paint);
                break;
            case Oval:
                canvas.drawOval(new RectF(info.left, info.top, info.left + info.width, info.top + info.height), paint);
                break;
            case NOLIGHT:
                paint.setColor(0x01FFFFFF);
                canvas.drawRect(info.left, info.top, info.left + info.width, info.top + info.height,
                        paint);
                break;

            default:
                break;
        }
    }
    public final void drawShape(Canvas canvas, HighlightInfo info) {
        drawFill(canvas, info);
    }

    public final boolean isCurrentClickable() {
        // A style with clickable ids takes over click handling: onClick ignores the overlay click
        // and touch interception is switched off, so those child views receive touches.
        if (layoutStyles != null && layoutStyles.get(currentIndex) != null && layoutStyles.get(currentIndex).hasClickableIds()){
            return true;
        }
        return false;
    }

    /**
     * 移除GuideView
     */
    public void dismiss2() {
        // Returns early when already detached, so the dismiss listener runs once per attachment
        // even if this is called repeatedly.
        if (getParent() == null) return;

        ((ViewGroup) getParent()).removeView(GuideView.this);
        if (dismissListener != null) {
            dismissListener.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        if (isCurrentClickable()){
            return;
        }
        nextOrDismiss();
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawing goes into an offscreen layer so the XOR pass combines only with the mask painted
        // there, not with the window beneath.
        int layerId = canvas.saveLayer(null, null, Canvas.ALL_SAVE_FLAG);
        canvas.drawColor(maskColor);
        if (showAll) {
            for (int i = 0; i < highlightInfos.size(); i++) {
                HighlightInfo info = highlightInfos.get(i);

                // Each shape is filled opaque white over the mask, then drawn again with the XOR
                // mode. Two opaque layers cancel under XOR, leaving a transparent hole once the
                // layer is restored.
                drawFill(canvas, info);
            }
            paint.setXfermode(xfermode);
            for (int i = 0; i < highlightInfos.size(); i++) {
                HighlightInfo info = highlightInfos.get(i);
                drawShape(canvas, info);
            }
        } else {
            // No infos means setViewInfos has not been called; the layer is still restored before
            // returning.
            if (highlightInfos == null) {
                canvas.restoreToCount(layerId);
                return;
            }
            HighlightInfo info = highlightInfos.get(currentIndex);

            drawFill(canvas, info);
            paint.setXfermode(xfermode);
            drawShape(canvas, info);
        }
        // Cleared so later fills and the blur pass draw normally.
        paint.setXfermode(null);
        canvas.restoreToCount(layerId);
        // The blur is drawn after the layer is restored, straight onto the view's canvas.
        if (blurRadius > 0) {
            paint.setMaskFilter(blurFilter);
            if (showAll) {
                for (int i = 0; i < highlightInfos.size(); i++) {
                    HighlightInfo info = highlightInfos.get(i);
                    drawBlur(canvas, info);
                }
            } else {
                HighlightInfo info = highlightInfos.get(currentIndex);
                drawBlur(canvas, info);
            }
            paint.setMaskFilter(null);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 拦截触摸
        if (autoNext && !isCurrentClickable()) return true;
        return super.onInterceptTouchEvent(ev);
    }

    public interface OnDismissListener {
        void dismiss();
    }
}
