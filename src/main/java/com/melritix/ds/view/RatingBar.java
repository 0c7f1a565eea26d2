package com.melritix.ds.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Five stars in a row, the first {@link #setStar(int)} of them lit. Once a listener is set, a tap on
 * a star lights it and the ones before it and reports the new count.
 */
public class RatingBar extends LinearLayout {
    private static final int STAR_COUNT = 5;
    private static final int COLOR_LIT = Color.parseColor("#FFA800");
    private static final int COLOR_UNLIT = Color.parseColor("#DDDDDD");

    private int star;
    private OnRatingChangeListener onRatingChangeListener;

    public RatingBar(Context context) {
        this(context, null);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        int gap = Math.round(2 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < STAR_COUNT; i++) {
            StarView starView = new StarView(context);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            if (i > 0) {
                params.leftMargin = gap;
            }
            addView(starView, params);
        }
    }

    /**
     * Lights the first count stars; values outside 0..5 are clamped.
     */
    public void setStar(int count) {
        star = Math.max(0, Math.min(STAR_COUNT, count));
        for (int i = 0; i < STAR_COUNT; i++) {
            ((StarView) getChildAt(i)).setLit(i < star);
        }
    }

    /**
     * Makes the stars tappable: a tap on the n-th star sets the count to n and calls the listener.
     */
    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        onRatingChangeListener = listener;
        for (int i = 0; i < STAR_COUNT; i++) {
            final int count = i + 1;
            getChildAt(i).setOnClickListener(listener == null ? null : new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setStar(count);
                    if (onRatingChangeListener != null) {
                        onRatingChangeListener.onRatingChange(count);
                    }
                }
            });
            if (listener == null) {
                getChildAt(i).setClickable(false);
            }
        }
    }

    public interface OnRatingChangeListener {
        void onRatingChange(int RatingCount);
    }

    /**
     * One five-pointed star filling a square as tall as the bar (16dp when the bar wraps its
     * content).
     */
    private static class StarView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();
        private final int defaultSize;
        private boolean lit;

        StarView(Context context) {
            super(context);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(COLOR_UNLIT);
            defaultSize = Math.round(16 * getResources().getDisplayMetrics().density);
        }

        void setLit(boolean lit) {
            if (this.lit != lit) {
                this.lit = lit;
                paint.setColor(lit ? COLOR_LIT : COLOR_UNLIT);
                invalidate();
            }
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int size = defaultSize;
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
                size = MeasureSpec.getSize(heightMeasureSpec);
            }
            setMeasuredDimension(size, size);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            path.reset();
            float cx = w / 2f;
            float outer = Math.min(w, h) / 2f;
            // The star's points span less height than width, so it is moved down a little to sit
            // in the middle.
            float cy = h / 2f + outer * 0.1f;
            float inner = outer * 0.4f;
            for (int i = 0; i < 10; i++) {
                float radius = i % 2 == 0 ? outer : inner;
                double angle = Math.toRadians(-90 + i * 36);
                float x = cx + (float) (radius * Math.cos(angle));
                float y = cy + (float) (radius * Math.sin(angle));
                if (i == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            path.close();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawPath(path, paint);
        }
    }
}
