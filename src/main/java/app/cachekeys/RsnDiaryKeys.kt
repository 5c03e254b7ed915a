/*
 * Holds diary-stream cache keys under "rsndiary@": a recommend flag, mood popup times and two
 * guide flags.
 */
package app.cachekeys

object RsnDiaryKeys {
    private const val prefix = "rsndiary@"
    //是否将弹窗推荐插入到日记流中
    const val showRecommend = "${prefix}showRecommend"
    //索引心情弹窗上次更新时间
    const val lastMoodRc = "${prefix}lastMoodRc"
    //日记流索引心情弹窗上次展示时间
    const val lastPopMsg = "${prefix}lastPopMsg"
    //记录上次查询心情的时间
    const val lastCheckMood = "${prefix}lastCheckMood"

    //日记流展示投报去向引导
    const val guideReport = "${prefix}guide_report"
    //日记流展示CHPT引导
    const val guideChallenge = "${prefix}guide_challenge"
}
