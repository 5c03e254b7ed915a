/*
 * Defines week report keys under "week_report_", so latestTime resolves to
 * "week_report_latest_time".
 */
package app.cachekeys

object WeekReportCacheKeys {

    private const val prefix = "week_report_"

    // 最后一次分享
    const val lastShare = "${prefix}last_share"
    const val latestTime = "${prefix}latest_time"
    const val diaryLatestTime = "${prefix}diary_latest_time"
}
