// Stand-in for RWidgetHelper's RBaseHelper (com.ruffian.library.widget.helper), which Maven Central
// does not serve: builds the view's background from corner, border and per-state colour settings
// (XML attributes of the R* views, or the setters) as framework GradientDrawables.
package com.ruffian.library.widget.helper

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Outline
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import com.ruffian.library.widget.R

open class RBaseHelper<T : View>(protected val view: T, context: Context, attrs: AttributeSet?) {

    private var corners = FloatArray(4) // top-left, top-right, bottom-right, bottom-left
    private var borderWidthNormal = 0
    private var borderWidthSelected = -1
    private var borderColorNormal = 0
    private var borderColorSelected: Int? = null
    private var backgroundNormal: Int? = null
    private var backgroundNormalArray: IntArray? = null
    private var backgroundPressed: Int? = null
    private var backgroundSelected: Int? = null
    private var backgroundUnable: Int? = null
    private var clipContent = false

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.RBaseView)
        val radius = a.getDimension(R.styleable.RBaseView_corner_radius, 0f)
        corners = floatArrayOf(
            a.getDimension(R.styleable.RBaseView_corner_radius_top_left, radius),
            a.getDimension(R.styleable.RBaseView_corner_radius_top_right, radius),
            a.getDimension(R.styleable.RBaseView_corner_radius_bottom_right, radius),
            a.getDimension(R.styleable.RBaseView_corner_radius_bottom_left, radius)
        )
        borderWidthNormal = a.getDimensionPixelSize(R.styleable.RBaseView_border_width_normal, 0)
        borderWidthSelected = a.getDimensionPixelSize(R.styleable.RBaseView_border_width_selected, -1)
        borderColorNormal = a.getColor(R.styleable.RBaseView_border_color_normal, 0)
        borderColorSelected = a.colorOrNull(R.styleable.RBaseView_border_color_selected)
        backgroundNormal = a.colorOrNull(R.styleable.RBaseView_background_normal)
        backgroundPressed = a.colorOrNull(R.styleable.RBaseView_background_pressed)
        backgroundSelected = a.colorOrNull(R.styleable.RBaseView_background_selected)
        backgroundUnable = a.colorOrNull(R.styleable.RBaseView_background_unable)
        clipContent = a.getBoolean(R.styleable.RBaseView_clip_layout, false)
        a.recycle()
        applyStyle()
    }

    private fun TypedArray.colorOrNull(index: Int): Int? = if (hasValue(index)) getColor(index, 0) else null

    fun setCornerRadius(radius: Float) = set { corners = floatArrayOf(radius, radius, radius, radius) }
    fun setCornerRadiusTopLeft(radius: Float) = set { corners[0] = radius }
    fun setCornerRadiusTopRight(radius: Float) = set { corners[1] = radius }
    fun setCornerRadiusBottomRight(radius: Float) = set { corners[2] = radius }
    fun setCornerRadiusBottomLeft(radius: Float) = set { corners[3] = radius }
    fun setBorderWidthNormal(width: Int) = set { borderWidthNormal = width }
    fun setBorderColorNormal(color: Int) = set { borderColorNormal = color }
    fun setBorderColorSelected(color: Int) = set { borderColorSelected = color }
    fun setBackgroundColorNormal(color: Int) = set { backgroundNormal = color; backgroundNormalArray = null }
    fun setBackgroundColorNormalArray(colors: IntArray) = set { backgroundNormalArray = colors }
    fun setBackgroundColorPressed(color: Int) = set { backgroundPressed = color }
    fun setBackgroundColorSelected(color: Int) = set { backgroundSelected = color }
    fun setBackgroundColorUnable(color: Int) = set { backgroundUnable = color }

    private inline fun set(change: () -> Unit): RBaseHelper<T> {
        change()
        applyStyle()
        return this
    }

    private fun shape(color: Int?, colors: IntArray?, borderWidth: Int, borderColor: Int): Drawable =
        GradientDrawable().apply {
            if (colors != null) {
                orientation = GradientDrawable.Orientation.LEFT_RIGHT
                this.colors = colors
            } else {
                setColor(color ?: 0)
            }
            cornerRadii = floatArrayOf(
                corners[0], corners[0], corners[1], corners[1],
                corners[2], corners[2], corners[3], corners[3]
            )
            if (borderWidth > 0) setStroke(borderWidth, borderColor)
        }

    private fun applyStyle() {
        val hasShape = backgroundNormal != null || backgroundNormalArray != null || borderWidthNormal > 0 ||
            backgroundPressed != null || backgroundSelected != null || backgroundUnable != null
        if (hasShape) {
            val normal = shape(backgroundNormal, backgroundNormalArray, borderWidthNormal, borderColorNormal)
            view.background = StateListDrawable().apply {
                backgroundUnable?.let {
                    addState(intArrayOf(-android.R.attr.state_enabled), shape(it, null, borderWidthNormal, borderColorNormal))
                }
                backgroundPressed?.let {
                    addState(intArrayOf(android.R.attr.state_pressed), shape(it, null, borderWidthNormal, borderColorNormal))
                }
                if (backgroundSelected != null || borderColorSelected != null || borderWidthSelected >= 0) {
                    addState(
                        intArrayOf(android.R.attr.state_selected),
                        shape(
                            backgroundSelected ?: backgroundNormal, if (backgroundSelected == null) backgroundNormalArray else null,
                            if (borderWidthSelected >= 0) borderWidthSelected else borderWidthNormal,
                            borderColorSelected ?: borderColorNormal
                        )
                    )
                }
                addState(intArrayOf(), normal)
            }
        }
        if (clipContent || view is android.widget.ImageView) clipToCorners()
    }

    /** Cuts the view's content to the rounded outline when all corners are alike. */
    private fun clipToCorners() {
        val radius = corners[0]
        // Unequal corners leave the content unclipped in this stub, while RWidgetHelper's
        // RImageView rounds each corner of its image by that corner's own radius.
        if (radius <= 0f || corners.any { it != radius }) return
        view.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(v: View, outline: Outline) =
                outline.setRoundRect(0, 0, v.width, v.height, radius)
        }
        view.clipToOutline = true
    }
}
