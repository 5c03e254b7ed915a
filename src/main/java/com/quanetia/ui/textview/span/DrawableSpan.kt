package com.quanetia.ui.textview.span

import android.graphics.drawable.Drawable

/** Draws [drawable] (with the bounds it has) centred on the text line. */
open class DrawableSpan(private val drawable: Drawable) : AlignedDrawableSpan(ALIGN_CENTER) {

    override fun getDrawable(): Drawable = drawable
}

/** Another name under which the code puts a centred picture into text. */
class VerticalImageSpan(drawable: Drawable) : DrawableSpan(drawable)
