/*
 * Opens a treasure box through the island service, sets the lottery flag in the shared island
 * store, and emits the reward as a one-shot event for the UI. An atomic flag stops repeated taps
 * from sending overlapping requests.
 */
package com.quanetia.xindao.treasure.widget

import com.quanetia.cookielib.livedata.LiveEvent
import com.quanetia.cookielib.livedata.Store
import com.quanetia.util.ToastUtil
import com.quanetia.xindao.entity.reward.RewardEventBean
import com.quanetia.xindao.entity.user.IslandBean
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel
import com.quanetia.xindao.route.util.globalDi
import java.util.concurrent.atomic.AtomicBoolean
import org.kodein.di.instance

class TreasureVM : BaseViewModel() {

    val islandInfo: Store<IslandBean> by globalDi().instance()

    private val rewardEvent = LiveEvent<RewardEventBean>()

    fun getRewardEvent() = rewardEvent

    // only cleared on failure; after a successful claim further requests stay blocked
    private val claiming = AtomicBoolean()

    fun openTreasureBox() {
        // getAndSet checks and claims the flag in one atomic step, so a second call while a
        // request is pending only shows a toast.
        if (claiming.getAndSet(true)) {
            ToastUtil.show("领取中...")
            return
        }
        request({ islandService.openBox(3) }, {
            islandInfo.modify { islandGrowing?.lotteryFlag = 2 }
            rewardEvent.post(it)
        }, onFinish = { _, _, _ -> claiming.set(false) })
    }
}
