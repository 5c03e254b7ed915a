/*
 * Implementations are generic over the config subtype, so a strategy can read its own request
 * fields while it loads, fetches bitmaps or clears caches.
 */
package com.quanetia.xindao.feature.image

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri

/**
 * 图片加载策略: how [ImageLoader] loads images.
 */
interface LoadStrategy<T : ImageConfig> {
    fun setup(ctx: Context, config: T)

    fun loadBitmap(ctx: Context, url: Uri, width: Int, height: Int): Bitmap?

    fun clearCache(ctx: Context)

    fun reconfigure(ctx: Context, config: T)
}
