/*
 * Holds sail chat cache keys: fixed ones as constants, per-user or per-id ones built by functions
 * that append the argument.
 */
package app.cachekeys

object SailChatKeys {
    private const val prefix = "sail_chat_"
    const val sortText = "${prefix}sort_text"
    const val eventNew = "${prefix}event_new"
    const val medalNew = "${prefix}medal_new"
    /**
     * User "a1" gives "sail_chat_scene_text_a1".
     */
    fun sceneTextKey(user: String) = "${prefix}scene_text_$user"
    //对方已读后，小帆船删除文案
    fun memoirKey(id: String) = "${prefix}sail_memoir_user@$id"
    //消息涉敏创建时间
    fun sensitiveCvsKey(id: String) = "${prefix}sensitive_cvs_$id"
    //事件背包补描新增提示
    fun eventNewKey(id: String) = "${prefix}event_new_$id"
    //已读小帆船文案
    fun readMemoirKey(id: String) = "${prefix}read_memoir_user@$id"
    const val ignoreNotice = "${prefix}ignore_notice"
    const val lastMsgTime = "${prefix}lLast_msg_time"
}
