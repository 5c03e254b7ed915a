package com.quanetia.xindao.im.bgm

import android.widget.ImageView
import com.quanetia.xindao.entity.group.EnvSceneBean
import com.quanetia.xindao.feature.image.loadImage
import com.quanetia.xindao.im.R

/**
 * Invoked with the target view; a null bean is allowed and gives a null image URL.
 */
class BgImageLoader(private val bean: EnvSceneBean?) : (ImageView) -> Unit {

    override fun invoke(view: ImageView) {
        // R.color.color_282939 is the error fallback, including when bean is null.
        view.loadImage(bean?.bgImg, error = R.color.color_282939)
    }
}
