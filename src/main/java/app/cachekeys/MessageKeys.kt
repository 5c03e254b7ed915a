/*
 * Defines message cache keys under the message_ prefix.
 */
package app.cachekeys

object MessageKeys {
    private const val prefix = "message_"

    const val uploadedPushDeviceInfoKey = "${prefix}uploaded_push_device_info"
    const val notificationOpenDialogKey = "${prefix}notification_open_dialog"

    /**
     * These last three end in an underscore, so they are shaped to take a further suffix.
     */
    const val listKey = "${prefix}list_"
    const val initPushTimeKey = "${prefix}init_push_time_"
    const val unreadTipsKey = "${prefix}unread_tips_"
}
