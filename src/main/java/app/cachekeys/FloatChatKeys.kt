/*
 * Holds cache keys for the floating chat area, each made by putting "float_chat_" before a fixed
 * name.
 */
package app.cachekeys

object FloatChatKeys {
    /**
     * Every key below embeds this prefix, so changing it renames all twelve keys at once.
     */
    private const val prefix = "float_chat_"

    //本地音乐
    const val localMusic = "${prefix}local_music"
    //开启的背景音乐
    const val cvsMusicOn = "${prefix}cvs_music_on"

    //上次查询匿名时间
    const val lastAnonymous = "${prefix}last_anonymous"

    //上次关闭互动区的时间
    const val lastCloseTime = "${prefix}last_close_time"

    //房主介绍
    const val ownerIntroduce = "${prefix}owner_introduce"

    //当日点赞或送花的特殊文案
    const val dailyMatch = "${prefix}daily_match"

    //欢迎语阅读次数
    const val welcomeReadTime = "${prefix}welcome_read_time"

    //发送语音时间
    const val cvsSendTime = "${prefix}cvs_send_time"

    //偶像提示
    const val idolTips = "${prefix}idol_tips"

    //留言
    const val leaveWordList = "${prefix}leave_word_list"

    //涉敏停留时间
    const val sensitiveTime = "${prefix}sensitive_time"

    //上次主播的状态
    const val lastLiveType = "${prefix}last_live_type"
}
