/*
 * Defines keys under the prefix "visualize@" with camelCase suffixes, so latestImgTime and
 * readImgTime resolve to "visualize@latestImgTime" and "visualize@readImgTime".
 */
package app.cachekeys

object VisualizeCacheKeys {
    private const val prefix = "visualize@"

    //最新图片消息时间
    const val latestImgTime = "${prefix}latestImgTime"
    //最后一次阅读时间
    const val readImgTime = "${prefix}readImgTime"

    const val imgShowCache = "${prefix}imgShowCache"

    const val drawGuideShowed = "${prefix}drawGuideShowed"

    const val drawGuideTime = "${prefix}drawGuideTime"
}
