/*
 * Keeps one ExoPlayer SimpleCache with least-recently-used eviction capped at 512 MiB, stored in
 * the directory chosen by getCacheDir. isCached compares the bytes stored for a URL with its
 * recorded length. Call init before getCache, because getCache reads the lateinit globalContext.
 * release drops the cache, and the next getCache builds a new one.
 */
package com.quanetia.xindao.player.cache

import android.app.Application
import android.content.Context
import com.google.android.exoplayer2.database.ExoDatabaseProvider
import com.google.android.exoplayer2.upstream.cache.Cache
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import java.io.File

/**
 * 视频缓存管理-使用单例
 */
class VideoCacheManager private constructor(private val cacheMaxBytes: Long = 512L * 1024L * 1024L) :
    VideoCacheProvider {

    companion object {

        /**
         * The instance is created on first access, without lazy's own locking.
         */
        val instance: VideoCacheManager by lazy(LazyThreadSafetyMode.NONE) { VideoCacheManager() }
    }

    private lateinit var globalContext: Context
    private var exoCache: Cache? = null
    private var cacheFile: File? = null

    fun init(context: Context) {
        // The first context wins, and later init calls are ignored.
        if (::globalContext.isInitialized) {
            return
        }
        // Only the application context is kept.
        globalContext = if (context is Application) {
            context
        } else {
            context.applicationContext
        }
    }

    /**
     * Synchronized, so callers racing on the first call share a single SimpleCache.
     */
    @Synchronized
    override fun getCache(): Cache? {
        if (exoCache == null) {
            // 开启缓存
            val cacheDir = getCacheDir(globalContext, "") ?: return null
            val cacheEvictor = LeastRecentlyUsedCacheEvictor(cacheMaxBytes)
            exoCache = SimpleCache(
                cacheDir,
                cacheEvictor,
                ExoDatabaseProvider(globalContext)
            )
        }
        return exoCache
    }

    override fun isCached(url: String): Boolean {
        val cache = getCache()
        if (url.isNotEmpty()) {
            return cache?.let { cache ->
                val keys = cache.getCachedSpans(url)
                // An empty span set means nothing is cached, so this returns false.
                if (keys == null || keys.size != 0) {
                    val contentMetadata = cache.getContentMetadata(url)
                    var cachedLength = 0L
                    // Suppose spans of 1000 and 500 bytes are stored against an "exo_len" of 1500.
                    // Then cachedLength is 1500, which counts as fully cached.
                    val totalLength = contentMetadata.get("exo_len", -1)
                    keys?.forEach { cacheSpan ->
                        cachedLength += cache.getCachedBytes(
                            url,
                            cacheSpan.position,
                            cacheSpan.length
                        )
                    }
                    // This returns from isCached itself, not just from the let block.
                    return cachedLength >= totalLength
                }
                false
            } ?: false
        }
        return false
    }

    override fun getCacheDir(context: Context, destFileDir: String?): File? {
        // A custom directory applies only if none is chosen yet. It is created with mkdirs.
        if (this.cacheFile == null && !destFileDir.isNullOrEmpty()) destFileDir?.let {
            //自定义的目录cachefile
            val cacheFile = File(it)
            if (!cacheFile.exists()) {
                cacheFile.mkdirs()
            }
            this.cacheFile = cacheFile
        }
        // The fallback is "xdvideo" under cacheDir, or under externalCacheDir when cacheDir is
        // null.
        this.cacheFile ?: run {
            val devimg: File = File(context.cacheDir ?: context.externalCacheDir, "xdvideo")
            this.cacheFile = devimg
        }
        return this.cacheFile
    }

    /**
     * The next getCache builds a fresh SimpleCache.
     */
    fun release() {
        exoCache?.release()
        exoCache = null
    }
}
