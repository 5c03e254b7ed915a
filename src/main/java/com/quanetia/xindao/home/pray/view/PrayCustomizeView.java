/*
 * Draws a stroked ring arc that starts at the top of the view and sweeps counterclockwise in
 * proportion to a progress value out of 240. Stroke width, colour and starting progress come from
 * styled attributes read once in the constructor. setProgress stores the value and calls
 * postInvalidate, so it can be used off the UI thread, and onDraw reads the current fields on
 * every frame.
 */
package com.quanetia.xindao.home.pray.view;

import androidx.annotation.Nullable;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.quanetia.xindao.home.R;

public class PrayCustomizeView extends View {

    private int strokeWidth;
    private int color;
    private int progress = 0;
    private final int maxProgress = 240;
    private final Paint paint;

    private final RectF rect;

    public PrayCustomizeView(Context context) {
        this(context, null);
    }

    public PrayCustomizeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PrayCustomizeView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Only attributes actually set are returned by the index loop, so an omitted attribute
        // leaves its field at 0 rather than at the fallback passed to the getter (10 dp, black,
        // 10).
        TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.PrayCustomizeView, defStyle, 0);
        int n = array.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attr = array.getIndex(i);
            if (attr == R.styleable.PrayCustomizeView_mdr_home_pbWidth) {
                strokeWidth = array.getDimensionPixelSize(attr,
                        (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()));
            } else if (attr == R.styleable.PrayCustomizeView_mdr_home_loadColor) {
                color = array.getColor(attr, Color.BLACK);
            } else if (attr == R.styleable.PrayCustomizeView_mdr_home_progress) {
                progress = array.getInt(attr, 10);
            }
        }
        array.recycle();
        paint = new Paint();
        rect = new RectF();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int center = getWidth() / 2;
        int storeWidth2 = strokeWidth / 2;
        // Only the width is used, so the arc sits in a square of the view's width; the radius is
        // inset by half the stroke so the stroke stays inside, e.g. width 200 and stroke 10 give
        // center 100, radius 95 and a rect from 5 to 195.
        int radius = center - storeWidth2;
        paint.setAntiAlias(true);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);

        paint.setColor(color);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);

        rect.set(center - radius, center - radius, center + radius, center + radius);
        // The negative sweep turns counterclockwise from -90 degrees (12 o'clock): progress 60
        // gives -60*360/240 = -90 degrees, a quarter ring, and 240 gives the full circle.
        canvas.drawArc(rect, -90, -(progress * 360.0f / maxProgress), false, paint);

    }

    public synchronized void setProgress(int progress) {
        this.progress = progress;
        postInvalidate();
    }

}
