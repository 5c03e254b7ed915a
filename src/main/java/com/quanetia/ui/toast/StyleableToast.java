package com.quanetia.ui.toast;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.FontRes;
import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.TextViewCompat;

import com.quanetia.util.R;
import com.quanetia.util.AndroidUtilsKt;

/**
 * A class providing styleable customised toasts.
 */
@SuppressLint("ViewConstructor")
public class StyleableToast extends View {
    /**
     * Stays null until show(), so cancel() does nothing before then.
     */
    private Toast toast;

    private LinearLayout container;
    private TextView textView;
    /**
     * Only obtained when styleRes > 0, and recycled at the end of initViews. Every read* method
     * must run inside initViews, before that recycle.
     */
    private TypedArray attributes;
    /**
     * A dimension read from a style is already in pixels. Builder sizes stay in sp.
     */
    private boolean textSizeInPx = false;

    /* Toast-specific fields */
    private final String message;
    private int fontRes;
    private int styleRes;
    private int gravity;
    private int duration;

    /* Tracked fields for icon resources, these are accessed during initialisation */
    private int iconStartRes;
    private int iconEndRes;

    /* Tracked fields for the text view */
    private float textSize;
    private int textColor;
    private boolean textBold;

    /* Tracked fields for the background */
    private int strokeWidth, strokeColor;
    private int cornerRadius;
    private int backgroundColor;
    private boolean solidBackground;

    /**
     * Builder path: styleRes stays 0, so every read* method returns early and these values are
     * applied as given.
     */
    private StyleableToast(Builder builder) {
        super(builder.context);
        this.backgroundColor = builder.backgroundColor;
        this.cornerRadius = builder.cornerRadius;
        this.iconEndRes = builder.iconEndRes;
        this.iconStartRes = builder.iconStartRes;
        this.strokeColor = builder.strokeColor;
        this.strokeWidth = builder.strokeWidth;
        this.solidBackground = builder.solidBackground;
        this.textColor = builder.textColor;
        this.textSize = builder.textSize;
        this.textBold = builder.textBold;
        this.fontRes = builder.fontRes;
        this.message = builder.message;
        this.gravity = builder.gravity;
        this.duration = builder.duration;
    }

    /**
     * Style path: the style fields are left at their defaults here and filled from styleRes in
     * initViews.
     */
    private StyleableToast(@NonNull Context context, String message, int duration, @StyleRes int styleRes) {
        super(context);

        this.message = message;
        this.duration = duration;
        this.styleRes = styleRes;
    }

    /**
     * A function to create a short toast styled by the given style resource.
     *
     * @param context    the context to create the toast
     * @param message    the message for the toast
     * @param styleRes   a style resource id for defining the style of the StyleableToast
     * @return a StyleableToast to display a normal toast
     */
    public static StyleableToast makeText(@NonNull Context context, String message, @StyleRes int styleRes) {
        return new StyleableToast(context, message, Toast.LENGTH_SHORT, styleRes);
    }

    /**
     * A function to create a toast styled by the given style resource with the given duration.
     *
     * @param context     the context to create the toast
     * @param message     the message for the toast
     * @param duration    the duration of the toast; Toast.LENGTH_LONG for a long toast, otherwise short
     * @param styleRes    a style resource id for defining the style of the StyleableToast
     * @return a StyleableToast to display a normal toast
     *
     */
    public static StyleableToast makeTextWithDuration(@NonNull Context context, String message,
                                                      int duration, @StyleRes int styleRes) {
        return new StyleableToast(context, message, duration, styleRes);
    }

    /*
     * Initialise the container and text views.
     */
    private void initViews() {
        // Inflated without a parent: the toast owns this view. With no parent, getRootView returns
        // the layout root, which must be a LinearLayout.
        @SuppressLint("InflateParams") View containerView = inflate(getContext(),
                R.layout.styleable_layout, null);
        container = (LinearLayout) containerView.getRootView();
        textView = containerView.findViewById(R.id.textview);

        if (styleRes > 0) {
            attributes = getContext().obtainStyledAttributes(styleRes, R.styleable.StyleableToast);
        }

        // Runs after the typed array is obtained and before it is recycled. readTextAttributes
        // also needs textView set, for its default colour.
        applyBackground();
        applyTextStyle();
        applyIconsAndPadding();

        if (attributes != null) attributes.recycle();
    }

    /*
     * Read and generate a background from the respective attributes.
     */
    private void readBackgroundAttributes() {
        if (styleRes == 0) return;

        int defaultBackgroundColor = Color.parseColor("#EEEEEE");
        int defaultCornerRadius = AndroidUtilsKt.getPixelOffsetRes(R.dimen.default_corner_radius);

        solidBackground = attributes.getBoolean(R.styleable.StyleableToast_stSolidBackground, false);
        backgroundColor = attributes.getColor(R.styleable.StyleableToast_stColorBackground,
                defaultBackgroundColor);
        cornerRadius = (int) attributes.getDimension(R.styleable.StyleableToast_stRadius,
                defaultCornerRadius);

        // When a style is given, its stLength and stGravity replace the duration and gravity
        // passed in. Gravity falls back to BOTTOM.
        duration = attributes.getInt(R.styleable.StyleableToast_stLength, duration);
        gravity = attributes.getInt(R.styleable.StyleableToast_stGravity, Gravity.BOTTOM);
        // Style values 1 and 2 map to CENTER and TOP. Any other value is used as a Gravity
        // constant unchanged.
        if (gravity == 1) gravity = Gravity.CENTER;
        else if (gravity == 2) gravity = Gravity.TOP;

        // Determine the stroke properties
        if (attributes.hasValue(R.styleable.StyleableToast_stStrokeColor)
                && attributes.hasValue(R.styleable.StyleableToast_stStrokeWidth)) {
            strokeWidth = (int) attributes.getDimension(R.styleable.StyleableToast_stStrokeWidth,
                    0f);
            strokeColor = attributes.getColor(R.styleable.StyleableToast_stStrokeColor, 0);
        }
    }

    /*
     * Read icon attributes from the typed array.
     */
    private void readIconAttributes() {
        if (styleRes == 0) return;

        iconStartRes = attributes.getResourceId(R.styleable.StyleableToast_stIconStart, 0);
        iconEndRes = attributes.getResourceId(R.styleable.StyleableToast_stIconEnd, 0);
    }

    /*
     * Read and generate text styles from the respective attributes.
     */
    private void readTextAttributes() {
        if (styleRes == 0) return;

        textColor = attributes.getColor(R.styleable.StyleableToast_stTextColor,
                textView.getCurrentTextColor());
        textBold = attributes.getBoolean(R.styleable.StyleableToast_stTextBold, false);
        textSize = attributes.getDimension(R.styleable.StyleableToast_stTextSize, 0f);
        fontRes = attributes.getResourceId(R.styleable.StyleableToast_stFont, 0);
        // getDimension already converts to pixels, so a size from the style is applied as px.
        textSizeInPx = textSize > 0;
    }

    /*
     * Apply an icon to the text view and apply padding to the container.
     */
    private void applyIconsAndPadding() {
        readIconAttributes();

        int paddingDP = (int) getResources().getDimension(R.dimen.toast_vertical_padding);
        int horizontalPaddingSM = (int) getResources().getDimension(R.dimen.toast_horizontal_padding_icon_side);
        int horizontalPaddingLG = (int) getResources().getDimension(R.dimen.toast_horizontal_padding_empty_side);
        int iconSize = (int) getResources().getDimension(R.dimen.icon_size);

        // Apply compound drawables to the layout
        if (iconStartRes != 0) {
            Drawable leftDrawable = ContextCompat.getDrawable(getContext(), iconStartRes);
            if (leftDrawable != null) {
                // Compound drawables are drawn with the bounds they carry, so each icon is sized
                // to an iconSize square first.
                leftDrawable.setBounds(0, 0, iconSize, iconSize);
                TextViewCompat.setCompoundDrawablesRelative(textView, leftDrawable, null, null, null);
                // add padding at end
                if (AndroidUtilsKt.isRtl()){
                    container.setPadding(horizontalPaddingLG, paddingDP, horizontalPaddingSM, paddingDP);
                }else {
                    container.setPadding(horizontalPaddingSM, paddingDP, horizontalPaddingLG, paddingDP);
                }

            }
        }

        if (iconEndRes != 0) {
            Drawable rightDrawable = ContextCompat.getDrawable(getContext(), iconEndRes);
            if (rightDrawable != null) {
                rightDrawable.setBounds(0, 0, iconSize, iconSize);
                TextViewCompat.setCompoundDrawablesRelative(textView, null, null, rightDrawable, null);
                //add padding at start
                if (AndroidUtilsKt.isRtl()){
                    container.setPadding(horizontalPaddingSM, paddingDP, horizontalPaddingLG, paddingDP);
                }else {
                    container.setPadding(horizontalPaddingLG, paddingDP, horizontalPaddingSM, paddingDP);
                }

            }
        }

        // With both icons set, this replaces what the two blocks above applied: both drawables are
        // loaded again and the small padding is used on both sides.
        if (iconStartRes != 0 && iconEndRes != 0) {
            Drawable leftDrawable = ContextCompat.getDrawable(getContext(), iconStartRes);
            Drawable rightDrawable = ContextCompat.getDrawable(getContext(), iconEndRes);

            if (leftDrawable != null && rightDrawable != null) {
                leftDrawable.setBounds(0, 0, iconSize, iconSize);
                rightDrawable.setBounds(0, 0, iconSize, iconSize);
                TextViewCompat.setCompoundDrawablesRelative(textView, leftDrawable, null, rightDrawable, null);
                //add padding to both sides
                container.setPadding(horizontalPaddingSM, paddingDP, horizontalPaddingSM, paddingDP);
            }
        }
    }

    /*
     * Read attributes for the container view, style the drawable applied as the background.
     */
    private void applyBackground() {
        // Apply the read attributes
        readBackgroundAttributes();

        // Mutate the existing background drawable
        GradientDrawable containerBackgroundDrawable = (GradientDrawable) container.getBackground().mutate();

        /* Apply the respective alpha value as required. */
        containerBackgroundDrawable.setAlpha(230);

        if (strokeWidth > 0) {
            containerBackgroundDrawable.setStroke(strokeWidth, strokeColor);
        }

        // -1 means no radius was given and the layout's own radius stays. 0 still applies square
        // corners.
        if (cornerRadius > -1) {
            containerBackgroundDrawable.setCornerRadius(cornerRadius);
        }

        // 0 means "not set" for colours here and for textColor below, so a fully transparent
        // colour cannot be chosen this way.
        if (backgroundColor != 0) {
            containerBackgroundDrawable.setColor(backgroundColor);
        }

        // Applied last, so a solid background overrides the 230 alpha above.
        if (solidBackground) containerBackgroundDrawable.setAlpha(255);

        // Apply the drawable
        container.setBackground(containerBackgroundDrawable);
    }

    /*
     * Read attributes for the text view and style the TextView.
     */
    private void applyTextStyle() {
        // Read the text attributes
        readTextAttributes();

        // Set the text of the text view
        textView.setText(message);

        // Apply the resolved attributes to the TextView
        if (textColor != 0) textView.setTextColor(textColor);
        // A size of 0 keeps the layout's text size.
        if (textSize > 0f)
            textView.setTextSize(textSizeInPx ? TypedValue.COMPLEX_UNIT_PX : TypedValue.COMPLEX_UNIT_SP, textSize);
        // With a font, bold is applied as that font's style. Without one, the block below bolds
        // the current typeface.
        if (fontRes > 0)
            textView.setTypeface(ResourcesCompat.getFont(getContext(), fontRes), textBold ? Typeface.BOLD : Typeface.NORMAL);
        if (textBold && fontRes == 0) {
            textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
        }
    }

    /* Helper functions */

    private void showToast() {
        initViews();

        // Every show() inflates and styles the views again and builds a new Toast. cancel() only
        // reaches the latest one.
        toast = new Toast(getContext());
        // Only the center gravity is not affected by the y-offset
        toast.setGravity(gravity, 0, gravity == Gravity.CENTER ? 0 : toast.getYOffset());
        // Any value other than LENGTH_LONG shows a short toast.
        toast.setDuration(duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        toast.setView(container);
        toast.show();
    }

    /**
     * Cancels a Toast, if currently visible.
     */
    public void cancel() {
        if (toast != null) toast.cancel();
    }

    /**
     * Shows the toast.
     */
    public void show() {
        showToast();
    }

    /**
     * The StyleableToast Builder class.
     */
    public static class Builder {
        private int strokeColor;
        private float textSize;
        private int strokeWidth;
        private int iconEndRes, iconStartRes;
        private int textColor;
        private int backgroundColor;
        /**
         * -1 marks "no radius set" for applyBackground.
         */
        private int cornerRadius = -1;
        private boolean solidBackground, textBold;
        private int fontRes;
        /**
         * Defaults to 0, which is Toast.LENGTH_SHORT.
         */
        private int duration;
        private int gravity = Gravity.BOTTOM;
        private String message;
        private final Context context;

        /**
         * Initializes the builder with a given context.
         *
         * @param context the context responsible for the toast
         */
        public Builder(@NonNull Context context) {
            this.context = context;
        }

        public void show() {
            new StyleableToast(this).show();
        }

        /**
         * Width is given in dp and converted to pixels here, as setCornerRadius does for its
         * radius.
         */
        public Builder setStroke(int widthInDP, @ColorInt int color) {
            this.strokeWidth = AndroidUtilsKt.dpToPxRounded(widthInDP);
            this.strokeColor = color;
            return this;
        }

        /**
         * Defines a solid background for the toast.
         *
         * @return the builder object
         */
        public Builder setSolidBackground() {
            this.solidBackground = true;
            return this;
        }

        public Builder setTextColor(@ColorInt int color) {
            this.textColor = color;
            return this;
        }

        public Builder setBackgroundColor(@ColorInt int color) {
            this.backgroundColor = color;
            return this;
        }

        /**
         * Applied as sp, since textSizeInPx stays false on the builder path.
         */
        public Builder setTextSize(float size) {
            this.textSize = size;
            return this;
        }

        public Builder setIconEnd(@DrawableRes int icon) {
            this.iconEndRes = icon;
            return this;
        }

        public Builder setIconStart(@DrawableRes int icon) {
            this.iconStartRes = icon;
            return this;
        }

        public Builder setDuration(int duration) {
            this.duration = duration;
            return this;
        }

        public Builder setTextBold() {
            this.textBold = true;
            return this;
        }

        public Builder setCornerRadius(int radius) {
            this.cornerRadius = AndroidUtilsKt.dpToPxRounded(radius);
            return this;
        }

        public Builder setFont(@FontRes int fontRes) {
            this.fontRes = fontRes;
            return this;

        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }
    }
}
