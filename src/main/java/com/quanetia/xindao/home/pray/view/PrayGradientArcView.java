/*
 * Draws a clockwise arc whose length follows a progress value out of 100, stroked with a
 * two-colour sweep gradient centred on the view. The gradient is created lazily on the first draw
 * where the arc's rectangle has a positive centre and then reused, so later size changes keep that
 * first centre. Stroke width is fixed at 7 dp, and setProgress posts a redraw so it can be called
 * off the UI thread.
 */
package com.quanetia.xindao.home.pray.view;

import androidx.annotation.Nullable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import com.quanetia.util.AndroidUtilsKt;

public class PrayGradientArcView extends View {

    private final int strokeWidth;
    private int progress = 0;
    private final int maxProgress = 100;
    private final Paint paint;

    private final RectF rect;

    private SweepGradient gradient;

    public PrayGradientArcView(Context context) {
        this(context, null);
    }

    public PrayGradientArcView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PrayGradientArcView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        strokeWidth = AndroidUtilsKt.dpToPxInt(7);
        gradient = null;
        paint = new Paint();
        rect = new RectF();
    }

    /**
     * Before the first real layout the rect is empty and centerX is 0, so no shader is set and
     * that frame uses the paint's plain colour.
     */
    private void updateGradient() {
        if (rect.centerX() > 0 && gradient == null) {
            gradient = new SweepGradient(rect.centerX(), rect.centerY(), new int[]{0xfffee473, 0xffff945f}, null);
        }
        if (gradient != null) {
            paint.setShader(gradient);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int center = getWidth() / 2;
        int storeWidth2 = strokeWidth / 2;
        int radius = center - storeWidth2;
        paint.setAntiAlias(true);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);

        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);

        rect.set(center - radius, center - radius, center + radius, center + radius);
        updateGradient();
        //顺时针
        canvas.drawArc(rect, -89 - 68, progress * 132.0f / maxProgress, false, paint);

    }

    public synchronized void setProgress(int progress) {
        this.progress = progress;
        postInvalidate();
    }
}
