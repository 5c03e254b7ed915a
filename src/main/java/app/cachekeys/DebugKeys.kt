/*
 * Holds cache keys for the app and network debug flags.
 */
package app.cachekeys

object DebugKeys {
    private const val prefix = "debug_"

    const val isAppDebug = "${prefix}is_app_debug"
    //网络调试模式
    const val isNetDebug = "${prefix}is_net_debug"
}
