/*
 * Holds the statistics cache key for the notification permission reminder.
 */
package app.cachekeys

object StatisticsKeys {
    private const val prefix = "statistics_"

    //提醒权限
    const val notifyNotice = "${prefix}notify_notice"
}
