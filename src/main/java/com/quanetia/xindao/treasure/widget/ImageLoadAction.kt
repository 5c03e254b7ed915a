/*
 * Loads one static image into an ImageView and acts as a plain function over the view. It takes
 * the first url of the pair, resized to the given size, and forwards load progress to the optional
 * callback.
 */
package com.quanetia.xindao.treasure.widget

import android.widget.ImageView
import com.quanetia.xindao.feature.image.loadImageFull
import com.quanetia.xindao.feature.image.resizeImageUrl

internal class ImageLoadAction(
    private val pair: Pair<String?, String?>,
    private val size: Float,
    private val progress: ProgressCallback?
) : Function1<ImageView, Unit> {
    override fun invoke(view: ImageView) {
        view.loadImageFull(
            pair.first.resizeImageUrl(size.toInt()),
            placeholder = if (view.drawable == null) {
                android.R.color.transparent
            } else null,
            placeDrawable = view.drawable,
            onProgress = progress
        )
    }
}
