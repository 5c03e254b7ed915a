/*
 * Implements SongCache on ExoPlayer's SimpleCache, which is built lazily in a folder that is
 * resolved once and reused. isCached adds up the cached bytes of every span stored under a URL key
 * and compares the total with the full content length recorded for that key. release drops both
 * the folder and the cache, so the next obtainCache call resolves the folder again and builds a
 * new cache.
 */
package app.music.cache

import android.content.Context
import com.google.android.exoplayer2.database.ExoDatabaseProvider
import com.google.android.exoplayer2.upstream.cache.Cache
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import com.lzx.starrysky.SongInfo
import com.lzx.starrysky.utils.StarrySkyConstant
import java.io.File

@Suppress("DEPRECATION")
class ExoSongCache(
    private val context: Context,
    private val cacheDir: String?,
    private val cacheMaxBytes: Long,
) : SongCache {
    private var exoCache: Cache? = null
    private var cacheFolder: File? = null

    override fun isEnabled(): Boolean = StarrySkyConstant.KEY_CACHE_SWITCH

    /**
     * Synchronized so that concurrent first calls on one instance create a single SimpleCache
     * rather than racing to assign it.
     */
    @Synchronized
    fun obtainCache(): Cache? {
        if (exoCache == null) {
            val dir = resolveCacheDir(context, cacheDir) ?: return null
            exoCache = SimpleCache(dir, LeastRecentlyUsedCacheEvictor(cacheMaxBytes), ExoDatabaseProvider(context))
        }
        return exoCache
    }

    override fun isCached(url: String): Boolean {
        val cache = obtainCache()
        if (url.isNotEmpty()) {
            val cachedSpans = cache?.getCachedSpans(url)
            // An empty span set skips the length check and returns false.
            if ((cachedSpans == null || !cachedSpans.isEmpty()) && cache != null) {
                // "exo_len" holds the full content length recorded by the player
                val fileLen = cache.getContentMetadata(url).get("exo_len", -1L)
                val cachedSpans = cachedSpans ?: hashSetOf()
                var cachedLength = 0L
                for (cachedSpan in cachedSpans) {
                    cachedLength += cache.getCachedBytes(url, cachedSpan.position, cachedSpan.length)
                }
                // For a recorded length of 1000, spans of 600 and 400 bytes give true. An
                // unrecorded length reads as -1 and gives false.
                if (fileLen >= 0 && cachedLength >= fileLen) {
                    return true
                }
            }
        }
        return false
    }

    override fun getCachedUrl(url: String, songInfo: SongInfo): String? =
        null

    override fun resolveCacheDir(context: Context, destFileDir: String?): File? {
        // The given directory is used only when no folder has been resolved yet. Later calls keep
        // the first folder, whatever path they pass.
        if (cacheFolder == null && !destFileDir.isNullOrEmpty()) {
            File(destFileDir).also {
                if (!it.exists()) {
                    it.mkdirs()
                }
                cacheFolder = it
            }
        }
        if (cacheFolder == null) {
            // Falls back to a subfolder of the app's cache directory, using external storage if
            // that is null. The folder is not created here.
            cacheFolder = File(context.cacheDir ?: context.externalCacheDir, "xdMusic")
        }
        return cacheFolder
    }

    override fun release() {
        cacheFolder = null
        exoCache?.release()
        exoCache = null
    }
}
