/*
 * Holds the cache key for the stored status bar height.
 */
package app.cachekeys

object ScreenConfKeys {
    private const val prefix = "screen_conf_"
    const val statusHeight = "${prefix}status_height"
}
