package com.quanetia.widgets.corner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;

import androidx.appcompat.widget.AppCompatImageView;

import com.quanetia.widgets.R;

import java.lang.reflect.Field;

/**
 * Custom ImageView with round corners.
 *
 */
public class CornersImageView extends AppCompatImageView {

    private int cornerSize;
    private int leftBottomCorner;
    private int leftTopCorner;
    private int rightBottomCorner;
    private int rightTopCorner;

    private Path path;
    private float[] radii;
    private Paint paint;

    /**
     * Creates a new instance of {@link CornersImageView} using the provided {@link Context}.
     *
     * @param context the {@link Context} used to inflate the {@link View}.
     */
    public CornersImageView(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Creates a new instance of {@link CornersImageView} using the provided {@link Context} and {@link
     * AttributeSet}.
     *
     * @param context the {@link Context} used to inflate the {@link View}.
     * @param attrs   the {@link AttributeSet} of the {@link View}.
     */
    public CornersImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Creates a new instance of {@link CornersImageView} using the provided {@link Context} and {@link
     * AttributeSet}.
     *
     * @param context      the {@link Context} used to inflate the {@link View}.
     * @param attrs        the {@link AttributeSet} received from the {@link View}'s constructor.
     * @param defStyleAttr the defStyle attribute of the {@link View}.
     */
    public CornersImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    /**
     * @return the current uniform corner size.
     */
    public int getCornerSize() {
        return cornerSize;
    }

    /**
     * @return the current bottom-left corner size.
     */
    public int getLeftBottomCorner() {
        return leftBottomCorner;
    }

    /**
     * @return the current top-left corner size.
     */
    public int getLeftTopCorner() {
        return leftTopCorner;
    }

    /**
     * @return the current bottom-right corner size.
     */
    public int getRightBottomCorner() {
        return rightBottomCorner;
    }

    /**
     * @return the current top-right corner size.
     */
    public int getRightTopCorner() {
        return rightTopCorner;
    }

    /**
     * Reads the background's color by reflection: the private field "mColorState" on the
     * drawable's own class, then "mUseColor" on that state. A drawable class without these fields
     * ends in the caught exception, and the result is transparent.
     */
    private int getDrawableColor(View view) {
        Drawable drawable = view.getBackground();
        if (drawable != null) {
            Class<?> c;
            Object stateFromDrawable;
            try {
                // getDeclaredField only sees fields declared on this exact class, not on its
                // superclasses.
                Field bgState = drawable.getClass().getDeclaredField("mColorState");
                bgState.setAccessible(true);
                stateFromDrawable = bgState.get(drawable);
                c = stateFromDrawable.getClass();
                Field color = c.getDeclaredField("mUseColor");
                color.setAccessible(true);
                return (int) color.get(stateFromDrawable);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return Color.TRANSPARENT;
    }

    private void initAttributes(@NonNull Context context, @Nullable AttributeSet attrs) {
        path = new Path();
        // The inverse fill paints everything outside the rounded rectangle, so only the four
        // corners get the mask color over the image.
        path.setFillType(Path.FillType.INVERSE_EVEN_ODD);

        paint = new Paint();
        paint.setAntiAlias(true);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CornersImageView);

        // Dimensions are truncated to whole pixels. A uniform corner_size of 0 means the
        // per-corner attributes apply.
        cornerSize = (int) a.getDimension(R.styleable.CornersImageView_corner_size, 0);
        leftBottomCorner = (int) a.getDimension(R.styleable.CornersImageView_corner_left_bottom, 0);
        leftTopCorner = (int) a.getDimension(R.styleable.CornersImageView_corner_left_top, 0);
        rightBottomCorner = (int) a.getDimension(R.styleable.CornersImageView_corner_right_bottom, 0);
        rightTopCorner = (int) a.getDimension(R.styleable.CornersImageView_corner_right_top, 0);

        a.recycle();

        // Radii are x,y pairs in the order top-left, top-right, bottom-right, bottom-left, as
        // addRoundRect expects. A non-zero cornerSize overrides every per-corner value.
        if (cornerSize == 0) {
            radii = new float[] {
                    leftTopCorner, leftTopCorner,
                    rightTopCorner, rightTopCorner,
                    rightBottomCorner, rightBottomCorner,
                    leftBottomCorner, leftBottomCorner
            };
        } else {
            radii = new float[] {
                    cornerSize, cornerSize, cornerSize, cornerSize,
                    cornerSize, cornerSize, cornerSize, cornerSize
            };
        }
    }

    /**
     * The mask color is the nearest ancestor's readable background color. If no ancestor has one,
     * the theme's colorBackground is used, and it stays 0 when the theme lacks it.
     */
    private void applyBackgroundColor() {
        int backgroundColor = findBackgroundColor(getParent());
        // Color.TRANSPARENT is 0, so an ancestor whose color is exactly 0 counts as having none.
        if (backgroundColor == 0) {
            TypedArray a = getContext().getTheme().obtainStyledAttributes(new int[] { android.R.attr.colorBackground });
            backgroundColor = a.getColor(0, 0);
            a.recycle();
        }
        paint.setColor(backgroundColor);
    }

    private void updatePath(int width, int height) {
        path.reset();
        path.addRoundRect(new RectF(0, 0, width, height), radii, Path.Direction.CCW);
    }

    /**
     * Argument order (top-left, bottom-left, top-right, bottom-right) differs from the array
     * order. Before layout the size is 0x0, and onSizeChanged rebuilds the path later.
     */
    private void setCornerRadii(int tlr, int bl, int tr, int br) {
        radii = new float[] {
                tlr, tlr,
                tr, tr,
                br, br,
                bl, bl
        };
        updatePath(getWidth(), getHeight());
        invalidate();
    }

    /**
     * Walks up the parents until one has a non-transparent color. It stops at null or at a parent
     * that is not a View.
     */
    private int findBackgroundColor(ViewParent viewParent) {
        if (viewParent == null) {
            return Color.TRANSPARENT;
        } else if (viewParent instanceof View) {
            View parent = (View) viewParent;
            int currColor = getDrawableColor(parent);
            if (currColor != Color.TRANSPARENT) {
                return currColor;
            }
            return findBackgroundColor(parent.getParent());
        }
        return Color.TRANSPARENT;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The mask is drawn after the image so it covers the image's corners.
        canvas.save();
        canvas.drawPath(path, paint);
        canvas.restore();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);

        // The color is resolved only here, so a later ancestor background change shows only after
        // the next size change.
        applyBackgroundColor();
        updatePath(w, h);
    }

    /**
     * Uses the provided {@param px} value to set all corners.
     *
     * @param px corner size.
     */
    public void setCornerSize(int px) {
        // Per-corner fields are left as they were, so a later per-corner setter rebuilds all radii
        // from them. For example, setCornerSize(10) and then setLeftTopCorner(5) gives the other
        // three corners their own stored values, not 10.
        cornerSize = px;
        setCornerRadii(px, px, px, px);
    }

    /**
     * Uses the provided {@param px} value to set the bottom-left corner.
     *
     * @param px corner size.
     */
    public void setLeftBottomCorner(int px) {
        leftBottomCorner = px;
        setCornerRadii(leftTopCorner, px, rightTopCorner, rightBottomCorner);
    }

    /**
     * Uses the provided {@param px} value to set the top-left corner.
     *
     * @param px corner size.
     */
    public void setLeftTopCorner(int px) {
        leftTopCorner = px;
        setCornerRadii(px, leftBottomCorner, rightTopCorner, rightBottomCorner);
    }

    /**
     * Uses the provided {@param px} value to set the bottom-right corner.
     *
     * @param px corner size.
     */
    public void setRightBottomCorner(int px) {
        rightBottomCorner = px;
        setCornerRadii(leftTopCorner, leftBottomCorner, rightTopCorner, px);
    }

    /**
     * Uses the provided {@param px} value to set the top-right corner.
     *
     * @param px corner size.
     */
    public void setRightTopCorner(int px) {
        rightTopCorner = px;
        setCornerRadii(leftTopCorner, leftBottomCorner, px, rightBottomCorner);
    }

}
