package com.quanetia.xindao.image.glide

import android.graphics.drawable.Drawable
import android.widget.ImageView

/** A picture to load into [target], with what shows while it loads and if it fails. */
class GlideImageRequest(
    val url: String,
    val target: ImageView?,
    val placeholder: Drawable? = null,
)
