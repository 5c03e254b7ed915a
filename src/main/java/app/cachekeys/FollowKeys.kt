/*
 * Holds two public follow key strings, each ending in "_" after the shared prefix.
 */
package app.cachekeys

object FollowKeys {
    private const val prefix = "follow_"
    const val latestTimePrefix = "${prefix}latest_time_"
    const val unreadTipsPrefix = "${prefix}unread_tips_"
}
