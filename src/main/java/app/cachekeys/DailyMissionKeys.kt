/*
 * Holds the cache key for the daily mission fifth-question comment.
 */
package app.cachekeys

object DailyMissionKeys {
    private const val prefix = "daily_mission"
    // 第五题评论
    const val fiveComment = "${prefix}five_comment"
}
