package com.quanetia.xindao.im.bgm

import android.widget.ImageView
import com.quanetia.xindao.entity.group.EnvSceneBean
import com.quanetia.xindao.feature.image.loadImageWithCallback

// 加载背景图片
internal class BgImageLoader(private val bean: EnvSceneBean?) : (ImageView) -> Unit {
    override fun invoke(imageView: ImageView) {
        loadBackground(imageView)
    }

    fun loadBackground(imageView: ImageView) {
        // With a null bean, loadImageWithCallback is passed null as the image source.
        imageView.loadImageWithCallback(bean?.bgImg)
    }
}
