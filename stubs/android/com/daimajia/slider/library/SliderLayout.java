/*
 * Replacement of the image slider library (AndroidImageSlider needs the old support library): a
 * pager of image slides that moves on by itself every few seconds, with a row of dots.
 */
package com.daimajia.slider.library;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.daimajia.slider.library.Indicators.PagerIndicator;

import java.util.ArrayList;
import java.util.List;

import slider.SliderItem;

/**
 * A ViewPager of SliderItem views, with a PagerIndicator laid over its bottom edge. While cycling
 * is on and there are at least two slides, a main-thread Runnable moves one page every four
 * seconds, wrapping from the last slide back to the first instead of scrolling on endlessly as the
 * library's looping pager does. Adding a slide restarts that four-second wait, and returning
 * POSITION_NONE makes every data change rebuild the pages.
 */
public class SliderLayout extends FrameLayout {
    private static final long CYCLE_MILLIS = 4000;
    private final List<SliderItem> slides = new ArrayList<>();
    private final ViewPager pager;
    private PagerIndicator indicator;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean cycling = true;

    private final PagerAdapter adapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return slides.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View view = slides.get(position).getView();
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }
    };

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (cycling && slides.size() > 1) {
                pager.setCurrentItem((pager.getCurrentItem() + 1) % slides.size());
                handler.postDelayed(this, CYCLE_MILLIS);
            }
        }
    };

    public SliderLayout(Context context) {
        this(context, null);
    }

    public SliderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        pager.setAdapter(adapter);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new PagerIndicator(context);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        params.bottomMargin = (int) (6 * getResources().getDisplayMetrics().density);
        addView(indicator, params);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indicator.show(slides.size(), position);
            }
        });
    }

    public void addSlider(SliderItem slide) {
        slides.add(slide);
        adapter.notifyDataSetChanged();
        indicator.show(slides.size(), pager.getCurrentItem());
        if (cycling) {
            handler.removeCallbacks(next);
            handler.postDelayed(next, CYCLE_MILLIS);
        }
    }

    public void removeAllSliders() {
        slides.clear();
        adapter.notifyDataSetChanged();
        indicator.show(0, 0);
    }

    public void startAutoCycle() {
        cycling = true;
        handler.removeCallbacks(next);
        handler.postDelayed(next, CYCLE_MILLIS);
    }

    /** The dots are the page's own view instead of the built-in row. */
    public void setCustomIndicator(PagerIndicator custom) {
        removeView(indicator);
        indicator = custom;
        indicator.show(slides.size(), pager.getCurrentItem());
    }

    public void stopAutoCycle() {
        cycling = false;
        handler.removeCallbacks(next);
    }

    public void setIndicatorVisibility(PagerIndicator.IndicatorVisibility visibility) {
        indicator.setVisibility(visibility == PagerIndicator.IndicatorVisibility.Visible ? VISIBLE : INVISIBLE);
    }

    /**
     * Stops the slides for good (the page is going away).
     */
    public void destroySlider() {
        stopAutoCycle();
        removeAllSliders();
    }
}
