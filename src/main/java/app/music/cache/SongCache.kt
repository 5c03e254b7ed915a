/*
 * Defines the contract for song caches. Caching reports as disabled unless an implementation
 * overrides isEnabled.
 */
package app.music.cache

import android.content.Context
import com.lzx.starrysky.SongInfo
import java.io.File

interface SongCache {
    fun isEnabled(): Boolean = false
    fun isCached(url: String): Boolean
    fun getCachedUrl(url: String, songInfo: SongInfo): String?
    fun resolveCacheDir(context: Context, destFileDir: String?): File?
    fun release()
}
