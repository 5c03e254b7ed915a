/*
 * Holds the key for the teenager-mode daily tip, "teenager_tip_show".
 */
package app.cachekeys

object TeenagerKeys {
    private const val prefix = "teenager_"

    //青少年模式每日提示
    const val tipShow = "${prefix}tip_show"
}
