package com.quanetia.xindao.imagery

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.quanetia.xindao.entity.imagery.ImageryElementBean
import com.quanetia.xindao.feature.image.loadImageFull
import com.quanetia.xindao.feature.image.resizeUrl

internal class ImageLoadAction(
    private val bean: ImageryElementBean,
    private val size: Float,
    private val imageryView: DcrImageryView,
    private val listener: ProgressListener
) : (ImageView) -> Unit {

    override fun invoke(imageView: ImageView) {
        val drawable: Drawable? = imageView.drawable
        // The current drawable is handed on as placeDrawable; the transparent error
        // placeholder is passed only when the view has none, otherwise null.
        val color = if (drawable == null) android.R.color.transparent else null
        imageView.loadImageFull(
            bean.img.resizeUrl(size.toInt()),
            placeholder = imageryView.placeholder ?: color,
            placeDrawable = drawable,
            onProgress = listener
        )
    }
}
