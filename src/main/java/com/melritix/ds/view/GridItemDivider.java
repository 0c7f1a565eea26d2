/*
 * Draws a grid's dividers by reserving a strip to the right of and below each cell in
 * getItemOffsets, then painting that strip in onDraw, which runs before the cells are drawn.
 */
package com.melritix.ds.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Thin grey lines on the right of and below every cell of a grid.
 */
public class GridItemDivider extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    private final int size;

    public GridItemDivider(Context context) {
        paint.setColor(Color.parseColor("#E0E0E0"));
        paint.setStyle(Paint.Style.FILL);
        // Half a dp, rounded, but never under one pixel: density 3 gives 2 px, density 1 gives 1
        // px.
        size = Math.max(1, Math.round(0.5f * context.getResources().getDisplayMetrics().density));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every cell gets the strip, those in the last column and row too, so the grid also has a
        // line along its outer right and bottom edges.
        outRect.set(0, 0, size, size);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Margins and translation are included so the lines follow the cell's whole box, also
            // while it moves in an animation.
            int left = child.getLeft() - params.leftMargin + Math.round(child.getTranslationX());
            int top = child.getTop() - params.topMargin + Math.round(child.getTranslationY());
            int right = child.getRight() + params.rightMargin + Math.round(child.getTranslationX());
            int bottom = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
            // Right line, down to the corner under the cell, then the bottom line.
            c.drawRect(right, top, right + size, bottom + size, paint);
            c.drawRect(left, bottom, right, bottom + size, paint);
        }
    }
}
