/*
 * Defines medal keys under "medal@", such as "medal@update_time" and "medal@meet_ids".
 */
package app.cachekeys

object MedalCacheKeys {

    private const val prefix = "medal@"

    const val updateTime = "${prefix}update_time"
    const val readTime = "${prefix}read_time"
    // 缓存已获勋章
    const val meetIds = "${prefix}meet_ids"
}
