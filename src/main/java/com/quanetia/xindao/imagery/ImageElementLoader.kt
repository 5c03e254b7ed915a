/*
 * Loads an imagery element's picture into an ImageView. It requests the element's image URL
 * resized to the current screen width and loads it through the image feature's configured loader.
 */
package com.quanetia.xindao.imagery

import android.widget.ImageView
import com.quanetia.xindao.entity.imagery.ImageryElementBean
import com.quanetia.xindao.feature.base.utils.screenWidth
import com.quanetia.xindao.feature.image.loadWithConfig
import com.quanetia.xindao.feature.image.resizeImageUrl

internal class ImageElementLoader(private val element: ImageryElementBean) : (ImageView) -> Unit {

    override fun invoke(image: ImageView) {
        image.loadWithConfig(element.img.resizeImageUrl(screenWidth()))
    }
}
