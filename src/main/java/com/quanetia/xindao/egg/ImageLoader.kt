/*
 * Loads an egg model's image into an ImageView, building the URL from the bean's ssImg and the
 * adapter's imageBase.
 */
package com.quanetia.xindao.egg

import android.widget.ImageView
import com.quanetia.xindao.entity.egg.EggModelBean
import com.quanetia.xindao.feature.image.buildImageUrl
import com.quanetia.xindao.feature.image.loadImage

/**
 * 用于加载蛋模型图片的类。
 */
class ImageLoader(
    private val bean: EggModelBean,
    private val adapter: EggStoreFrag.EggStoreAdapter
) : (ImageView) -> Unit {

    /**
     * The adapter's imageBase is read on each call, not when the loader is built.
     */
    override fun invoke(view: ImageView) {
        loadImage(
            view,
            bean.ssImg.buildImageUrl(adapter.imageBase)
        )
    }
}
