package com.quanetia.xindao.feature.image.glide

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.quanetia.xindao.feature.image.ImageConfig

/**
 * 一次图片加载: the image (url or Uri), its view, its style and its placeholder and error images.
 */
class ImageRequest(source: Any?, imageView: ImageView?) : ImageConfig(source, imageView) {

    var imageType = ImageType.NORMAL
    var blur = 0
    var placeholderId: Int? = null
    var errorId: Int? = null
    var placeholderDrawable: Drawable? = null
    var errorDrawable: Drawable? = null

    /** (done, stat, percent): stat -1 when the load failed. */
    var progress: ((Boolean, Int, Int) -> Unit)? = null

    fun setType(type: ImageType) {
        imageType = type
    }

    fun setBlurRadius(radius: Int) {
        blur = radius
    }

    fun setPlaceholderRes(res: Int) {
        placeholderId = res
    }

    fun setErrorRes(res: Int) {
        errorId = res
    }

    fun setPlaceholder(drawable: Drawable) {
        placeholderDrawable = drawable
    }

    fun setError(drawable: Drawable) {
        errorDrawable = drawable
    }

    fun setOnProgress(onProgress: ((Boolean, Int, Int) -> Unit)?) {
        progress = onProgress
    }
}
