/*
 * Lays out a fixed grid of spanCount equal-width columns; each row's height is the column width
 * divided by cellAspectRatio. Each pass places all items again: place walks them in adapter order,
 * and firstFit finds for each the first row, then the first column, where its spans fit over the
 * cells marked taken so far. onMeasure takes the grid's height from the lowest row reached, and
 * onLayoutChildren lays every item out at its place. Without a spanLookup every cell is 1x1.
 */
package com.app.util;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid of spanCount square columns whose cells span several columns and rows, each put in the
 * first free place from the top left (the picture grid of a dynamic). The grid does not scroll:
 * it is as tall as its cells.
 */
public class SpannedGridLayoutManagerK extends RecyclerView.LayoutManager {

    /** How many columns and rows a cell spans. */
    public static class SpanInfo {
        public final int columnSpan;
        public final int rowSpan;

        public SpanInfo(int columnSpan, int rowSpan) {
            this.columnSpan = columnSpan;
            this.rowSpan = rowSpan;
        }
    }

    public interface GridSpanLookup {
        SpanInfo getSpanInfo(int position);
    }

    private final int spanCount;
    private final float cellAspectRatio;
    private GridSpanLookup spanLookup;

    /**
     * cellAspectRatio is a cell's width over its height.
     */
    public SpannedGridLayoutManagerK(int spanCount, float cellAspectRatio) {
        this.spanCount = spanCount;
        this.cellAspectRatio = cellAspectRatio;
    }

    public void setSpanLookup(GridSpanLookup spanLookup) {
        this.spanLookup = spanLookup;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        // Off, so RecyclerView calls onMeasure, which sizes the grid from the placement.
        return false;
    }

    /**
     * Top-left column and row of each cell.
     */
    private List<int[]> place(int count) {
        List<boolean[]> rows = new ArrayList<>();
        List<int[]> places = new ArrayList<>();
        // With spanCount 3, a 2x2 first item takes columns 0-1 of rows 0-1, the next 1x1 items go
        // to column 2 of row 0 and then row 1, and the one after to column 0 of row 2.
        for (int i = 0; i < count; i++) {
            SpanInfo span = spanLookup == null ? new SpanInfo(1, 1) : spanLookup.getSpanInfo(i);
            // The column span is capped at spanCount so a place can always be found; the row span
            // is not capped.
            int columns = Math.min(span.columnSpan, spanCount);
            // No upper bound is needed: rows below all marked ones count as free, so the search
            // ends there.
            for (int row = 0; ; row++) {
                int column = firstFit(rows, row, columns, span.rowSpan);
                if (column >= 0) {
                    for (int r = row; r < row + span.rowSpan; r++) {
                        while (rows.size() <= r) {
                            rows.add(new boolean[spanCount]);
                        }
                        for (int c = column; c < column + columns; c++) {
                            rows.get(r)[c] = true;
                        }
                    }
                    // Each place is {column, row, columnSpan, rowSpan}.
                    places.add(new int[]{column, row, columns, span.rowSpan});
                    break;
                }
            }
        }
        return places;
    }

    private int firstFit(List<boolean[]> rows, int row, int columns, int rowSpan) {
        for (int column = 0; column + columns <= spanCount; column++) {
            boolean free = true;
            for (int r = row; r < row + rowSpan && free; r++) {
                // Rows not yet created count as free.
                for (int c = column; c < column + columns && free && r < rows.size(); c++) {
                    free = !rows.get(r)[c];
                }
            }
            if (free) {
                return column;
            }
        }
        return -1;
    }

    private int cellWidth(int width) {
        // Integer division, so leftover pixels stay unused: 1000px with no padding over 3 columns
        // gives 333px cells.
        return (width - getPaddingLeft() - getPaddingRight()) / spanCount;
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int width = View.MeasureSpec.getSize(widthSpec);
        int rows = 0;
        for (int[] place : place(state.getItemCount())) {
            rows = Math.max(rows, place[1] + place[3]);
        }
        // For 3 rows of 333px cells at ratio 1, the height is 999px plus the vertical padding.
        int height = (int) (rows * cellWidth(width) / cellAspectRatio) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, height);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Every view is scrapped and added back on each pass, and every item is laid out.
        detachAndScrapAttachedViews(recycler);
        int cell = cellWidth(getWidth());
        int cellHeight = (int) (cell / cellAspectRatio);
        List<int[]> places = place(state.getItemCount());
        for (int i = 0; i < places.size(); i++) {
            int[] place = places.get(i);
            View view = recycler.getViewForPosition(i);
            addView(view);
            int w = place[2] * cell;
            int h = place[3] * cellHeight;
            // Exact specs force each child to the size of its spans, whatever its own layout
            // params ask.
            view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            int left = getPaddingLeft() + place[0] * cell;
            int top = getPaddingTop() + place[1] * cellHeight;
            layoutDecorated(view, left, top, left + w, top + h);
        }
    }
}
