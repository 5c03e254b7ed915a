/*
 * Gathers app-wide key strings as compile-time constants in one object, each a fixed text that
 * callers use to store or look up a value. Const vals are inlined into the code that reads them,
 * so a changed value only takes effect once those callers are recompiled, and anything stored
 * under the old text is no longer reached through the new one.
 */
package app.cachekeys

/**
 * 全局key
 */
object GlobalKeys {

    // 热心值
    const val loveScore = "love_score"

    // 领心星
    const val deliveredGift = "delivered_gift"

    // 贴纸
    const val myStamp = "my_stamp"

    // 形象
    const val imageryInfo = "imagery_info"

    // 家具
    const val myFurniture = "my_furniture"

    // 心跳
    const val heartbeat = "heartbeat"

    // 服务器时间提供者
    const val serverTimeProvider = "server_time_provider"

    const val timeDivision = "time_division"

    // 信件配置
    const val letterSetting = "letter_setting"

    /**
     * The push keys from here on share the "push_" start but are written out one by one; a click
     * key such as "push_follow_click" differs from its base "push_follow" only by suffix, so the
     * two must stay distinct strings.
     */
    const val pushFollow = "push_follow"

    const val pushFollowClick = "push_follow_click"

    const val pushMessage = "push_message"

    const val pushMessageClick = "push_message_click"

    const val pushImClick = "push_im_click"

    const val pushLetter = "push_letter"

    // 灵羽
    const val pushSail = "push_sail"

    // 主页初始化信息
    const val homeInitInfo = "home_init_info"

    // 周报
    const val weekReport = "week_report"

    const val latestResonance = "latest_resonance"

    // BGM
    const val musicList = "music_list"

    // bgm房间
    const val musicRooms = "music_rooms"
    const val musicBarrageReplied = "music_barrage_replied"

    const val inviteStat = "invite_stat"

    // Push
    const val umengDeviceToken = "umeng_device_token"

    // Push
    const val extraDeviceToken = "extra_device_token"

    const val userPrayInfo = "user_pray_info"

    const val buddyNew = "buddy_new"

    const val buddyAddNew = "buddy_add_new"

    const val buddyMessage = "buddy_message"

    const val hostExamResp = "host_exam_resp"

    const val buddyApplyCount = "buddy_apply_count"

    const val imLinkStat = "im_link_stat"

    // Http之BaseUrl
    const val httpBaseUrl = "http_base_url"

    // Http之动态CustomUrl
    const val httpCustomUrl = "http_custom_url"

    // 日常任务
    const val dailyMissions = "daily_missions"

    // 用户星尘数量（本地）
    const val userBalance = "user_balance"

    // 热门灵信
    const val sailForwardMsg = "sail_forward_msg"

    // 挑战
    const val dailyChallenge = "daily_challenge"

    // 闹钟挑战
    const val alarmChallenge = "alarm_challenge"

    // 组队招募标记
    const val orderedGroup = "ordered_group"

    const val packedAllClick = "packed_all_click"

    const val sceneSite = "scene_site"

    const val sailCvsList = "sail_cvs_list"

    const val sailCvsMaps = "sail_cvs_maps"

    // 灵羽的崽消息
    const val sailUnreadCvsMap = "sail_unread_cvs_map"

    const val sailTipsHome = "sail_tips_home"

    const val messageTipsHomeMenu = "message_tips_home_menu"

    const val followTipsHomeMenu = "follow_tips_home_menu"

    const val chatGroupTipsHomeMenu = "chat_group_tips_home_menu"

    const val resonanceTipsHomeMenu = "resonance_tips_home_menu"

    const val floatChatMatch = "float_chat_match"

    // default push id
    const val pushDefaultClick = "push_default_click"

    /**
     * From here the keys use a scope@name form, such as "user@switchConf" and "app@vipConf",
     * instead of the snake_case above; there is no prefix constant, so each scope is typed in full
     * and must match exactly wherever it is read or written.
     */
    const val switchConf = "user@switchConf"

    // 语音规则配置
    const val speechConf = "user@speechConf"

    // 语音音乐配置
    const val speechMusic = "user@speechMusic"

    // vsl绘画规则配置
    const val vslDrawConf = "app@vslDrawConf"

    // VIP过期规则配置
    const val vipConf = "app@vipConf"


    // 首页顶部活动
    const val topActProvider = "top_act_provider"

    // 悬浮岛
    const val floatIslandConf = "float_island_conf"

    /**
     * Nothing here stops two names from holding the same text; "imagery_info" and "home_init_info"
     * in this object begin with the prefixes of ImageryCacheKeys and HomePopKeys, so an entry
     * added there with suffix "info" or "init_info" would produce the same key.
     */
    const val globalWeatherPair = "global_weather_pair"
}
