/*
 * A RelativeLayout that builds a stack of centred circle views and animates them as repeating,
 * staggered ripples. init reads the styled attributes, prepares one shared Paint, adds
 * rippleAmount RippleView children and gives each three infinitely repeating animators (scale X,
 * scale Y, alpha) inside one AnimatorSet. start() shows the children and starts the set, stop()
 * ends it, and the running flag makes repeated calls do nothing. In edit mode init returns early,
 * so no children or AnimatorSet exist.
 */
package com.bravatro.kiwi.view.voice2;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.bravatro.kiwi.R;

import java.util.ArrayList;

public class RippleBackground extends RelativeLayout {
    /**
     * Changed only by start() and stop(), not by any animator listener.
     */
    public boolean running = false;
    public ArrayList<RippleView> rippleViews = new ArrayList<>();
    public AnimatorSet animatorSet;
    /**
     * One Paint shared by every RippleView, so all ripples have the same colour and style.
     */
    public Paint paint;
    /**
     * Forced to 0 in fill mode; together with radius it sets each ripple view's size and the drawn
     * circle radius.
     */
    public float strokeWidth;
    public float radius;

    public RippleBackground(Context context) {
        this(context, null);
    }

    public RippleBackground(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RippleBackground(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public void start() {
        if (!isRunning()) {
            for (RippleView rippleView : rippleViews) {
                // RippleViews are created INVISIBLE, so they must be shown before their animation
                // can be seen.
                rippleView.setVisibility(VISIBLE);
            }
            animatorSet.start();
            running = true;
        }
    }

    public void stop() {
        if (isRunning()) {
            // The ripple views are not hidden again here.
            animatorSet.end();
            running = false;
        }
    }

    public boolean isRunning() {
        return running;
    }

    public final void init(Context context, AttributeSet attrs) {
        if (isInEditMode()) {
            return;
        }

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RippleBackground);
        int rippleColor = typedArray.getColor(R.styleable.RippleBackground_rb_color,
                ContextCompat.getColor(context, R.color.ripple_color));
        strokeWidth = typedArray.getDimension(R.styleable.RippleBackground_rb_strokeWidth,
                getResources().getDimension(R.dimen.rippleStrokeWidth));
        radius = typedArray.getDimension(R.styleable.RippleBackground_rb_radius,
                getResources().getDimension(R.dimen.rippleRadius));
        // Defaults: 3000 ms per cycle, the cycle divided by the ripple count between ripple starts,
        // 6 ripples, scale 2.0, type 0 (filled).
        int rippleDurationTime = typedArray.getInt(R.styleable.RippleBackground_rb_duration,
                3000);
        int rippleAmount = typedArray.getInt(R.styleable.RippleBackground_rb_rippleAmount,
                6);
        // With the defaults the delay is 3000 / 6 = 500 ms; Math.max avoids dividing by zero when
        // the amount is 0, which then creates no ripples.
        int rippleDelay = typedArray.getInt(R.styleable.RippleBackground_rb_delay,
                rippleDurationTime / Math.max(1, rippleAmount));
        float scale = typedArray.getFloat(R.styleable.RippleBackground_rb_scale,
                2.0f);
        int type = typedArray.getInt(R.styleable.RippleBackground_rb_type,
                0);
        typedArray.recycle();

        paint = new Paint();
        paint.setAntiAlias(true);
        // Type 0 draws filled circles and drops the stroke width to 0; every other type draws
        // outlines.
        if (type == 0) {
            strokeWidth = 0;
            paint.setStyle(Paint.Style.FILL);
        } else {
            paint.setStyle(Paint.Style.STROKE);
        }
        paint.setColor(rippleColor);

        // Each child is a square of 2 * (radius + strokeWidth), e.g. radius 64 and stroke 4 give
        // 136 px; one LayoutParams object centres all of them on top of each other.
        LayoutParams rippleParams =
                new LayoutParams((int) (2 * (radius + strokeWidth)), (int) (2 * (radius + strokeWidth)));
        rippleParams.addRule(CENTER_IN_PARENT, TRUE);

        animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());

        ArrayList<Animator> animatorList = new ArrayList<>();
        // Each ripple adds three animators, so the defaults put 18 in the set.
        for (int i = 0; i < rippleAmount; i++) {
            RippleView rippleView = new RippleView(context);
            addView(rippleView, rippleParams);
            rippleViews.add(rippleView);

            // Grows from the view's own size to scale times it; 2.0 doubles the circle.
            ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(rippleView, View.SCALE_X, 1.0f, scale);
            scaleXAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            scaleXAnimator.setRepeatMode(ObjectAnimator.RESTART);
            // The start delay applies only before the first run, not on repeats, so the ripples
            // stay offset. With the defaults, ripple 5 first appears 2500 ms after start().
            scaleXAnimator.setStartDelay(i * rippleDelay);
            scaleXAnimator.setDuration(rippleDurationTime);
            scaleXAnimator.setInterpolator(new AccelerateInterpolator());
            animatorList.add(scaleXAnimator);

            ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(rippleView, View.SCALE_Y, 1.0f, scale);
            scaleYAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            scaleYAnimator.setRepeatMode(ObjectAnimator.RESTART);
            scaleYAnimator.setStartDelay(i * rippleDelay);
            scaleYAnimator.setDuration(rippleDurationTime);
            scaleYAnimator.setInterpolator(new AccelerateInterpolator());
            animatorList.add(scaleYAnimator);

            // Fades over the same duration as the scaling, so each ring becomes invisible as it
            // reaches full size.
            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(rippleView, View.ALPHA, 1.0f, 0f);
            alphaAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            alphaAnimator.setRepeatMode(ObjectAnimator.RESTART);
            alphaAnimator.setStartDelay(i * rippleDelay);
            alphaAnimator.setDuration(rippleDurationTime);
            alphaAnimator.setInterpolator(new AccelerateInterpolator());
            animatorList.add(alphaAnimator);
        }

        // All animators start together; only their start delays offset the ripples.
        animatorSet.playTogether(animatorList);
    }

    /**
     * A non-static inner class, so it reads the outer radius, strokeWidth and paint at draw time
     * and later changes to those fields affect later draws.
     */
    public class RippleView extends View {
        public RippleView(Context context) {
            super(context);
            this.setVisibility(View.INVISIBLE);
        }

        /**
         * In stroke mode with radius 64 and stroke 4, the centre sits at 68 px and the drawn
         * radius is 60 px inside a 136 px box.
         */
        @Override
        public void onDraw(Canvas canvas) {
            // Centred at (radius + strokeWidth, radius + strokeWidth). In fill mode strokeWidth is 0,
            // so the circle fills the full 2*radius box.
            canvas.drawCircle(radius + strokeWidth, radius + strokeWidth, radius - strokeWidth, paint);
        }
    }
}
