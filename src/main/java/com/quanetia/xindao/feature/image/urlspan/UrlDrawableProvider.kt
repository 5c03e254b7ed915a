/*
 * Supplies the drawable to show for a URL request until its load finishes.
 */
package com.quanetia.xindao.feature.image.urlspan

import android.graphics.drawable.Drawable

interface UrlDrawableProvider {
    /**
     * 未加载完毕前的图
     */
    fun provideDrawable(request: UrlDrawableRequest): Drawable
}
