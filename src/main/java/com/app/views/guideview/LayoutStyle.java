/*
 * Base for the hint layouts shown beside a highlight. It holds a layout resource, an offset, the
 * ids of views inside the layout that should react to clicks, and a click listener. show inflates
 * the layout once into the given parent and leaves it INVISIBLE after adding it. It also wires
 * each clickable id to the current clickListener, which GuideView sets so those clicks dismiss the
 * guide.
 */
package com.app.views.guideview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedHashSet;

import highlight.HighlightInfo;
import viewhelper.ViewHelper;

public abstract class LayoutStyle {
    public interface StyleClickListener{
        void onClick(View v);
    }

    public StyleClickListener clickListener;

    public int offset;

    public View view;

    public int layoutRes;

    /**
     * Insertion-ordered set, so adding an id twice has no effect. A non-empty set also makes
     * GuideView stop treating overlay clicks as "next".
     */
    public final LinkedHashSet<Integer> clickableIds;

    public LayoutStyle(int resId) {
        this(resId, 0);
    }

    public LayoutStyle(int resId, int offset) {
        this.offset = offset;
        this.layoutRes = resId;
        this.clickableIds = new LinkedHashSet<Integer>();
    }

    public void addOffset(int offset) {
        this.offset += offset;
    }

    public boolean hasClickableIds(){
        return !clickableIds.isEmpty();
    }

    public void show(HighlightInfo info, ViewGroup parent) {

        // The inflated view is cached and reused on later show calls.
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            view = inflater.inflate(layoutRes, parent, false);
        }

        ViewHelper.resetView(view);

        parent.addView(view);
        view.setVisibility(View.INVISIBLE);

        for (Integer id:clickableIds) {
            View clickView = view.findViewById(id);

            if (clickView != null){
                clickView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener is read at click time, so one set after show still applies;
                        // with none set, the click does nothing.
                        if (getClickListener(LayoutStyle.this) != null){
                            getClickListener(LayoutStyle.this).onClick(v);
                        }
                    }
                });
            }
        }
    }

    public void setClickListener(StyleClickListener listener){
        this.clickListener = listener;
    }
    public static StyleClickListener getClickListener(LayoutStyle style){
        return style.clickListener;
    }
}
