/*
 * Defines island keys from the prefix "island_", using constants plus two functions that append a
 * caller's id to build one key per item. Suffixes are attached in three forms: plain, starting
 * with "_", or starting with "@". The text is taken literally, so each form yields a different
 * key.
 */
package app.cachekeys

object IslandCacheKeys {

    private const val prefix = "island_"

    const val detail = "${prefix}detail"

    /**
     * The suffix starts with an underscore and the prefix already ends with one, so the key is
     * "island__last_visit"; the other keys written this way, including growingLastLevel, also
     * contain the double underscore.
     */
    const val lastVisit = "${prefix}_last_visit"

    const val guideMain = "${prefix}@guideMain"

    const val guide1 = "${prefix}_guide_1"
    const val guide2 = "${prefix}_guide_2"
    const val guide3 = "${prefix}_guide_3"

    const val guideMission = "${prefix}_guide_mission"

    // 升级按钮
    const val guideUpgrade = "${prefix}_guide_upgrade"

    // 邀请指引
    const val guideInvite = "${prefix}@guideInvite"
    const val guideInvite1 = "${prefix}@guideInvite1"

    // 查看居民事件
    const val guideTownsfolkFile = prefix + "@guideTownsfolkFile"
    const val guideTownsfolk2 = prefix + "@guideTownsfolk2"
    const val guideTownsfolk3 = prefix + "@guideTownsfolk3"
    const val guideTownsfolk4 = prefix + "@guideTownsfolk4"
    const val guideTownsfolk5 = prefix + "@guideTownsfolk5"
    const val guideTownsfolk6 = prefix + "@guideTownsfolk6"
    const val guideTownsfolk7 = prefix + "@guideTownsfolk7"
    const val guideTownsfolk8 = prefix + "@guideTownsfolk8"
    const val guideTownsfolk1 = prefix + "@guideTownsfolk1"

    // 去商店指引
    const val guideStore = "${prefix}@guideStore"

    // 等级成长指引
    const val growingLastLevel = "${IslandCacheKeys.prefix}" + "_growingLastLevel"

    // 居民事件最后一次打开日志时间
    fun lastTownsfolkLogTimeKey(id: String): String = "${prefix}@lastTownsfolkLogTime_${id}"

    const val lastTownsfolk = "${prefix}@lastTownsfolk"

    // 上一级记录
    const val lastGrade = "${prefix}@lastGrade"

    const val nextStoreTime = prefix + "@nextStoreTime"

    /**
     * The key is built at each call by plain concatenation, so id "7" gives
     * "island_@guideSayGoodbye_7" and an empty id gives a key ending in "_". As with the per-id
     * log time key above, each distinct id maps to its own key.
     */
    fun guideSayGoodbyeKey(id: String): String = prefix + "@guideSayGoodbye_" + id
}
