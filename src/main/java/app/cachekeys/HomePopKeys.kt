/*
 * Builds home-screen pop-up keys as compile-time constants that all start with the private prefix
 * "home_", so sailInvitePop becomes "home_sail_invite_pop". Each key is fixed at compile time and
 * inlined into its callers, so the code that writes a record and the code that reads it must use
 * the same constant.
 */
package app.cachekeys

/**
 * 对首页Pop做统一管理
 */
object HomePopKeys {

    /**
     * Private, so only keys declared in this object carry it; changing it renames every key below
     * at once.
     */
    private const val prefix = "home_"

    // 灵信结束页分享弹窗
    const val sailInvitePop = "${prefix}sail_invite_pop"
    // 小星星活动弹窗
    const val shellPop = "${prefix}shell_pop"
    const val lastStoryRecommendPop = "${prefix}last_story_recommend_pop"
    // 上次开宝箱时间
    const val lastTreasurePop = "${prefix}last_treasure_pop"
    // 上次采集星星的时间
    const val lastShellPop = "${prefix}last_shell_pop"
    const val kittyPublish = "${prefix}kitty_publish"
    // 首页紧急公告
    const val config = "${prefix}config"
    // 首页信件信息
    const val letterPop = "${prefix}letter_pop"
    const val lastChallengePop = "${prefix}last_challenge_pop"
    const val lastLetterPop = "${prefix}last_letter_pop"
    // 上次进入礼包商店时间
    const val lastMarketPop = "${prefix}lastMarketPop"
    // 上次广告流转圈时间
    const val advertisePop = "${prefix}advertise_pop"
    // 首页活动弹窗
    const val eventPop = "${prefix}event_pop"
    /**
     * The suffix is camelCase, not snake_case, so the key is "home_lastVisualizePop"; as with
     * "home_lastMarketPop" above, the exact spelling is the key and must stay as written.
     */
    const val lastVisualizePop = "${prefix}lastVisualizePop"
    // 上次画画时间
    const val lastVisualizeDraw = "${prefix}lastVisualizeDraw"
    // 上次星尘领取时间
    const val lastGiftPop = "${prefix}last_gift_pop"
    const val lastSailInvitePop = "${prefix}last_sail_invite_pop"
    // 上次“角色召唤”时间
    const val lastCharacterPop = "${prefix}last_character_pop"
    const val lastEventPop = "${prefix}last_event_pop"
    // 上次酷炫形象时间
    const val lastImageryPop = "${prefix}last_imagery_pop"
    const val imageryMaleLatest = "${prefix}imagery_male_latest"
    // 主页外貌信息
    const val imageryPop = "${prefix}imagery_pop"
    const val lastDiaryPop = "${prefix}last_diary_pop"
    const val imageryFemaleLatest = "${prefix}imagery_female_latest"
    const val treasurePop = "${prefix}treasure_pop"
    // 每日登录奖励弹窗
    const val loginReceive = "${prefix}login_receive"
    // 上次获取勋章对话框时间
    const val lastMedalPop = "${prefix}last_medal_pop"
    // 社群共鸣弹窗上次显示时间
    const val lastResonancePop = "${prefix}last_resonance_pop"
    // 任务领取领取状态
    const val shellMission = "${prefix}shell_mission"
}
