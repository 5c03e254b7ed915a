/*
 * A text span that draws a lazily created drawable in place of its characters and holds that
 * drawable only through a weak reference, so it can be rebuilt after being released or collected.
 * getSize reserves the width reported by the subclass and raises the line ascent by the height
 * plus the top padding. draw loads the drawable and places it against the line bottom or the
 * baseline. A failed creation is reported through the outOfMemory event instead of being drawn.
 * Below API 23, attachToView lets draw release the bitmap while the span lies outside the view.
 */
package com.quanetia.ui.textview.span;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.style.ReplacementSpan;
import android.view.View;

import com.quanetia.cookielib.livedata.BaseLiveEvent;
import com.quanetia.util.R;

import java.lang.ref.WeakReference;

public abstract class CachedDrawableSpan extends ReplacementSpan {

    public static final int ALIGN_TOP = 0;
    public static final int ALIGN_BOTTOM = 1;

    @NonNull
    private WeakReference<Drawable> drawableRef = new WeakReference<>(null);

    protected final int alignment;
    protected int paddingTop = 0;
    protected int paddingBottom = 0;
    private int offset;
    @NonNull
    private WeakReference<View> viewRef = new WeakReference<>(null);
    /**
     * Receives true each time createDrawable throws OutOfMemoryError during draw; that frame skips
     * the span.
     */
    private final BaseLiveEvent<Boolean> outOfMemory = new BaseLiveEvent<>();

    public CachedDrawableSpan(int alignment) {
        this.alignment = alignment;
    }

    // Returns the cached drawable, creating it again if it has been released or collected
    @NonNull
    private Drawable loadDrawable() throws OutOfMemoryError {
        Drawable drawable = drawableRef.get();
        if (drawable == null) {
            // We're creating the actual drawable here which can throw an OutOfMemoryError
            drawable = createDrawable();
            // At this point we're sure we have a drawable
            drawableRef = new WeakReference<>(drawable);
        }
        return drawable;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, @IntRange(from = 0L) int start,
                     @IntRange(from = 0L) int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        // Release the drawable while the span is scrolled out of the attached view
        if (viewRef.get() != null) {
            View view = viewRef.get();
            int viewHeight = view.getHeight();
            // A scroll position stored in the view's tag takes priority over the view's own
            // scrollY.
            Object scrollObj = view.getTag(R.id.scrollY);
            int viewScrollY = scrollObj instanceof Integer
                    ? (int) scrollObj
                    : view.getScrollY();

            // The offset shifts the span into view coordinates. Example: with height 800, scroll
            // 1000 and offset 0, a span with bottom 300 gives 300 - 1000 = -700, which is below 0,
            // so the span is released and not drawn.
            if (bottom - viewScrollY + offset < 0 || top - viewScrollY + offset > viewHeight) {
                releaseDrawable();
                return;
            }
        }

        Drawable drawable;
        try {
            drawable = loadDrawable();
        } catch (OutOfMemoryError e) {
            outOfMemory.sendEvent(true);
            return;
        }
        canvas.save();

        // Moving by bottom minus bounds.bottom puts the drawable's bottom on the line bottom.
        // ALIGN_BOTTOM also subtracts bottom - y, which puts it on the baseline. Example: with
        // bottom 120, y 100 and bounds.bottom 50, the shift is 50 for ALIGN_BOTTOM and 70
        // otherwise.
        int transY = bottom - drawable.getBounds().bottom;

        canvas.translate(x, alignment == ALIGN_BOTTOM
                ? transY - (bottom - y)
                : transY);
        drawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, @IntRange(from = 0L) int start,
                       @IntRange(from = 0L) int end, @Nullable Paint.FontMetricsInt fm) {
        Point size = new Point(getWidth(), getHeight());

        if (fm != null) {
            // Ascent is negative upward. Example: a height of 40 and paddingTop 4 give an ascent
            // of -44, while the descent equals paddingBottom.
            fm.ascent = -size.y - paddingTop;
            fm.top = fm.ascent;

            fm.descent = paddingBottom;
            fm.bottom = fm.descent;
        }

        return size.x;
    }

    public void attachToView(@NonNull View view, int offset) {
        // On API 23 and above viewRef stays empty, so draw never releases the drawable.
        if (isPreMarshmallow()) {
            viewRef = new WeakReference<>(view);
            this.offset = offset;
        }
    }

    public final void releaseDrawable() {
        // The reference is cleared before the bitmap is recycled, so the next draw calls
        // createDrawable again.
        Drawable drawable = this.drawableRef.get();
        drawableRef = new WeakReference<>(null);
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            bitmapDrawable.getBitmap().recycle();
        }
    }

    public static boolean isPreMarshmallow() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
    }

    @NonNull
    public abstract Drawable createDrawable() throws OutOfMemoryError;

    public abstract int getHeight();

    public abstract int getWidth();

    public void setPaddingBottom(int paddingBottom) {
        this.paddingBottom = paddingBottom;
    }

    public void setPaddingTop(int paddingTop) {
        this.paddingTop = paddingTop;
    }

    public BaseLiveEvent<Boolean> getOutOfMemory() {
        return outOfMemory;
    }
}
