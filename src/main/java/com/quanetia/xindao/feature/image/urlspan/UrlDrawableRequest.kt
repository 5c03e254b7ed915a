package com.quanetia.xindao.feature.image.urlspan

import android.graphics.drawable.Drawable
import android.text.style.DynamicDrawableSpan
import android.widget.TextView

/**
 * An image inside a text: its url ([text]), the span it replaces ([tag]) in [view]'s text, its size,
 * the placeholder shown while it loads and the drawable it already has.
 */
class UrlDrawableRequest(
    val view: TextView?,
    val text: String?,
    val tag: Any?,
    val width: Int,
    val height: Int,
    val placeholder: Drawable? = null,
    val drawable: Drawable? = null,
    val alignment: Int = DynamicDrawableSpan.ALIGN_BOTTOM
)
