/*
 * Supplies the player cache, reports whether a URL is fully cached, and picks the cache directory.
 */
package com.quanetia.xindao.player.cache

import android.content.Context
import com.google.android.exoplayer2.upstream.cache.Cache
import java.io.File

/**
 * 视频缓存
 */
interface VideoCacheProvider {

    fun getCache(): Cache?

    fun isCached(url: String): Boolean

    fun getCacheDir(context: Context, destFileDir: String?): File?
}
