/*
 * Holds relaxegg cache keys for the last used nickname and the last talk ids shown in the tab,
 * tips and good-night spots.
 */
package app.cachekeys

object RelaxEggKeys {
    private const val prefix = "relaxegg@"
    //记录上次使用的昵称
    const val lastNickname = "relaxegg@lastNickname"

    //记录上次的我折叠框
    const val lastTabTalkId = "relaxegg@lastTabTalkId"

    //当天Home Tips&Talk弹出Id
    const val lastTipTalkId = "relaxegg@lastTipTalkId"

    //当天晚安Talk弹出Id
    const val lastNightTalkId = "relaxegg@lastNightTalkId"
}
