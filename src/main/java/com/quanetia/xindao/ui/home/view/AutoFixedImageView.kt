package com.quanetia.xindao.ui.home.view

import android.content.Context
import android.util.AttributeSet
import android.util.Size
import androidx.appcompat.widget.AppCompatImageView

/**
 * A background image that fills the view's height and takes the width its picture's aspect ratio
 * gives, so the art is never distorted whatever the screen's ratio.
 */
class AutoFixedImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : AppCompatImageView(context, attrs) {

    init {
        scaleType = ScaleType.FIT_XY
    }

    /** Where the room's parts stand on the art once its size is known, and the window's size. */
    interface OnSizeListener {
        fun onSizeChanged(mcTop: Int, tableBottom: Int, iWindow: Size)
    }

    private var onSizeListener: OnSizeListener? = null

    fun setOnSizeListener(listener: OnSizeListener) {
        onSizeListener = listener
    }

    fun setBgRes(resId: Int) = setImageResource(resId)

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // On the art the cat's top lies at 45% of its height and the table's lower edge at 12%.
        val metrics = resources.displayMetrics
        onSizeListener?.onSizeChanged((h * 0.45f).toInt(), (h * 0.12f).toInt(), Size(metrics.widthPixels, metrics.heightPixels))
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val image = drawable ?: return
        if (image.intrinsicWidth <= 0 || image.intrinsicHeight <= 0) return
        val height = measuredHeight
        setMeasuredDimension(height * image.intrinsicWidth / image.intrinsicHeight, height)
    }
}
