package com.quanetia.xindao.ui.home.view

import android.content.Context
import android.util.AttributeSet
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

    fun setBgRes(resId: Int) = setImageResource(resId)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val image = drawable ?: return
        if (image.intrinsicWidth <= 0 || image.intrinsicHeight <= 0) return
        val height = measuredHeight
        setMeasuredDimension(height * image.intrinsicWidth / image.intrinsicHeight, height)
    }
}
