/*
 * Draws a tab strip for a ViewPager. initData builds one weighted TextView per title, registers a
 * page-change listener on the pager and selects the starting page. The fields selected and offset
 * are shared by that listener, the title click handlers and onDraw: dragging updates them on every
 * scroll callback, select() recolours the titles and resets offset, and onDraw turns the pair into
 * the underline's position. Taps and drags have no effect until initData has run, because until
 * then there are no titles and no pager.
 */
package com.melritix.ds.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * A row of equal-width titles over a ViewPager. The title of the shown page is coloured and has a
 * bar under it that follows the pager while it is dragged; a tap on a title turns to its page.
 */
public class ViewPagerTitle extends LinearLayout {
    private static final int COLOR_NORMAL = Color.parseColor("#666666");
    private static final int COLOR_SELECTED = Color.parseColor("#1E88E5");

    /**
     * The underline uses the selected colour and is barHeight (2dp) tall, drawn along the strip's
     * bottom edge.
     */
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int barHeight;
    private ViewPager viewPager;
    /**
     * Index of the title the bar starts from. During a drag it is the left-hand page reported by
     * onPageScrolled, which can differ from the coloured title until onPageSelected runs.
     */
    private int selected;
    /**
     * Fraction from 0 to 1 of the way toward the next title; select() resets it to 0.
     */
    private float offset;

    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Scrolling only moves the bar. Title colours change in select(), once the pager
            // settles on a page.
            selected = position;
            offset = positionOffset;
            invalidate();
        }

        @Override
        public void onPageSelected(int position) {
            select(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    public ViewPagerTitle(Context context) {
        this(context, null);
    }

    public ViewPagerTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // LinearLayout skips onDraw by default when it has no background. Without this call the
        // underline would never be drawn.
        setWillNotDraw(false);
        barPaint.setColor(COLOR_SELECTED);
        barHeight = Math.round(2 * getResources().getDisplayMetrics().density);
    }

    /**
     * Shows the titles, links them to the pager and opens the pager at index.
     */
    public void initData(List<String> titles, ViewPager viewPager, int index) {
        // Detaching from the previous pager stops it from driving this strip after initData is
        // called again, and prevents a second registration when the same pager is passed twice.
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        this.viewPager = viewPager;
        removeAllViews();
        int padding = Math.round(12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < titles.size(); i++) {
            final int page = i;
            TextView title = new TextView(getContext());
            title.setText(titles.get(i));
            title.setGravity(Gravity.CENTER);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            title.setSingleLine(true);
            title.setPadding(0, padding, 0, padding);
            title.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ViewPagerTitle.this.viewPager != null) {
                        ViewPagerTitle.this.viewPager.setCurrentItem(page);
                    }
                    select(page);
                }
            });
            // A width of 0 with weight 1 gives every title an equal share of the row.
            addView(title, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        viewPager.addOnPageChangeListener(pageChangeListener);
        // Jumps without animation. select() is also called directly because ViewPager does not
        // report onPageSelected when index is already its current item.
        viewPager.setCurrentItem(index, false);
        select(index);
    }

    private void select(int index) {
        selected = index;
        offset = 0;
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == index ? COLOR_SELECTED : COLOR_NORMAL);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Draws nothing before any titles exist or when the index is past the last title.
        if (selected < 0 || selected >= getChildCount()) {
            return;
        }
        View child = getChildAt(selected);
        float left = child.getLeft();
        float right = child.getRight();
        // getChildAt returns null for the last title, so the bar is never interpolated past the
        // end.
        View next = getChildAt(selected + 1);
        if (next != null && offset > 0) {
            // Example: a title spans 0..100 and the next spans 100..200. At offset 0.5 the bar's
            // span becomes 50..150, the inset is 25, and the bar is drawn from 75 to 125.
            left += (next.getLeft() - left) * offset;
            right += (next.getRight() - right) * offset;
        }
        // The bar takes the middle half of the title's width.
        float inset = (right - left) / 4;
        canvas.drawRect(left + inset, getHeight() - barHeight, right - inset, getHeight(), barPaint);
    }
}
