/*
 * Turns island and energy data into tip flags for a treasure screen. Island info and the energy
 * score come from stores in the app's Kodein container. `refreshTips` reads both, plus a saved
 * timestamp. It writes 0 or 1 to the resident and love-score stores and 0, 1 or 2 to the combined
 * `islandTips` store. Nothing here watches the inputs, so `refreshTips` must be called again after
 * they change.
 */
package com.quanetia.xindao.home.viewmodel

import com.quanetia.cookielib.livedata.Store
import com.quanetia.storage.getSticky
import com.quanetia.xindao.entity.island.EnergyScoreMeta
import com.quanetia.xindao.entity.user.IslandBean
import com.quanetia.xindao.home.view.BaseKittyVM
import com.quanetia.xindao.route.util.getAppKodein
import org.kodein.di.instance

abstract class BaseTreasureVM : BaseKittyVM() {

    /**
     * 获取岛屿基础信息
     */
    val islandBase: Store<IslandBean> by getAppKodein().instance()

    /**
     * 获取能量信息
     */
    val islandScore: Store<EnergyScoreMeta> by getAppKodein().instance(tag = "love_score")

    // 岛屿 tips 显示
    private val islandTipsStore = Store<Int>()

    val islandTips: Store<Int>
        get() = islandTipsStore

    // 爱心值 tips 显示
    private val loveScoreTipsStore = Store<Int>()

    val loveScoreTips: Store<Int>
        get() = loveScoreTipsStore


    // 居民 tips 显示
    private val townsfolkTipsStore = Store<Int>()

    val townsfolkTips: Store<Int>
        get() = townsfolkTipsStore

    // 居民提示(2)优先于爱心值提示(1)
    fun refreshTips() {
        // Combined code: 2 for resident, else 1 for love score, else 0. For example, a pending
        // resident tip with validScore 5 gives 2.
        var tips = 0

        // 居民
        if (islandBase.value?.isResident == 1) {
            val lastTownsfolkTime = lastTownsfolkTime
            val residentCountDownTimeStamp = islandBase.value?.residentCountDownTimeStamp ?: 0L
            // With no saved time the default is 0, so any positive countdown timestamp shows the
            // resident tip.
            if (lastTownsfolkTime < residentCountDownTimeStamp) {
                tips = 2
                townsfolkTipsStore.update(1)
            } else {
                townsfolkTipsStore.update(0)
            }
        } else {
            townsfolkTipsStore.update(0)
        }

        // 爱心值
        islandScore.value?.let {
            if (it.validScore > 0) {
                if (tips < 2) {
                    tips = 1
                }
                loveScoreTipsStore.update(1)
            } else {
                loveScoreTipsStore.update(0)
            }
        }

        // 显示
        if (tips < 1) {
            tips = 0
        }
        islandTipsStore.update(tips)
    }

    /**
     * Saved value under this key, 0 when none has been stored.
     */
    private val lastTownsfolkTime: Long
        get() = getSticky("island_@lastTownsfolk", 0L)
}
