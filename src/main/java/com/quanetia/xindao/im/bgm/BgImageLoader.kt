/*
 * Loads a scene bean's background image into an ImageView and can be passed as an (ImageView) ->
 * Unit. loadWithFallback adds a colour placeholder.
 */
package com.quanetia.xindao.im.bgm

import android.widget.ImageView
import com.quanetia.xindao.entity.group.EnvSceneBean
import com.quanetia.xindao.feature.image.loadImage
import com.quanetia.xindao.feature.image.loadImageWithCallback
import com.quanetia.xindao.im.R

// 加载背景图片
internal class BgImageLoader(private val bean: EnvSceneBean?) : (ImageView) -> Unit {
    /**
     * Calling the instance as a function goes through loadBackground, so the placeholder is not
     * used.
     */
    override fun invoke(imageView: ImageView) {
        loadBackground(imageView)
    }

    fun loadBackground(imageView: ImageView) {
        imageView.loadImageWithCallback(bean?.bgImg)
    }

    fun loadWithFallback(view: ImageView) {
        // R.color.color_282939 is the placeholder and error fallback, including when bean is null.
        view.loadImage(bean?.bgImg, placeholder = R.color.color_282939)
    }
}
