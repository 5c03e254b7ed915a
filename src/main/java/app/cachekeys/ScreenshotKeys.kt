/*
 * Holds the key flagging whether screenshot storage permission was requested.
 */
package app.cachekeys

object ScreenshotKeys {
    private const val prefix = "screenshot@"
    //截屏申请存储权限
    const val hasReqStorage = "${prefix}hasReqStorage"
}
