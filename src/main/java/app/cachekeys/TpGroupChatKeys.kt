/*
 * Holds two group chat keys under the "tpGroupChat@" prefix.
 */
package app.cachekeys

object TpGroupChatKeys {
    private const val prefix = "tpGroupChat@"

    const val failShowed = "${prefix}fail_showed"
    const val diaryShared = "${prefix}diary_shared"
}
