/*
 * Holds furniture cache keys under the "furniture_" prefix, covering recent usable times, scene
 * sites, guide flags and first-time markers.
 */
package app.cachekeys

object FurnitureKeys {
    private const val prefix = "furniture_"

    //家具布置界面中最近一次点击的家具可用时间
    const val latestTime = "${prefix}latest_time"
    /**
     * Kept apart from latestTime, so suit and single-item times are stored under different keys.
     */
    const val latestSuitTime = "${prefix}latest_suit_time"

    //场景点位集合
    const val sceneSite = "${prefix}scene_site"

    //家具购买引导
    const val guideBuy = "${prefix}guide_buy"

    //家具去拥有引导
    const val guideToOwn = "${prefix}guide_to_own"

    //家具请主播使用引导
    const val guideUse = "${prefix}guide_use"

    const val hasMeet = "${prefix}has_meet"

    //是否初次获得道具
    const val firstReceive = "${prefix}first_receive"

    //是否初次体验套装切换
    const val suitMet = "${prefix}suit_met"
}
