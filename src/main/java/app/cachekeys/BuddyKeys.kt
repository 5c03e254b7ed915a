/*
 * Defines cache key strings that all begin with the buddy@ prefix.
 */
package app.cachekeys

object BuddyKeys {
    private const val prefix = "buddy@"

    /**
     * Ends with an underscore, so it is shaped to take a further suffix rather than stand as a
     * full key.
     */
    const val newUsermoodKeyPrefix = "${prefix}new_usermood_"

    const val careUserKeyPrefix = "${prefix}care_user_"

    const val newMsgTimeKey = "${prefix}new_msg_time"

    const val lastSvRefreshKey = "${prefix}last_svrefresh"

    const val readMsgTimeKey = "${prefix}read_msg_time"

    const val guideWidgetKey = "${prefix}guide_widget"
}
