/*
 * Handles a received reward by a type code fixed at construction: special codes first update
 * stored flags, then either a direct-reward event fires or a routed reward dialog is shown.
 */
package com.quanetia.xindao.dailytask

import com.alibaba.android.arouter.launcher.ARouter
import com.quanetia.storage.putIfSticky
import com.quanetia.xindao.entity.mission.RewardReceiveBean
import com.quanetia.xindao.feature.base.utils.runWhenCreated
import com.quanetia.xindao.route.router.base.DialogProvider
import com.quanetia.xindao.route.util.getHomeConfig2
import event.RewardTypeEvent
import event.TaskRewardEvent

class RewardReceiveHandler(
    private val type: Int,
    private val provider: DailyTaskInitProvider
) {

    fun handleReward(bean: RewardReceiveBean?) {
        when (type) {
            -99 -> {
                getHomeConfig2().modify(ResetTaskAction)
                // When bean is non-null, this id makes sure the dialog branch below runs.
                bean?.id = "-99"
            }

            10 -> {
                putIfSticky("furniture_first_receive", true)
                val rewardId = bean?.id
                // With no id the dialog below is skipped, so only this event reports the claim.
                if (rewardId.isNullOrEmpty()) {
                    RewardTypeEvent.firstReceived().set(10 to true)
                }
            }

        }
        if (type == 18) {
            TaskRewardEvent.directRewardReceived().set(true)
        } else if (bean?.id != null) {
            // Deferred until the activity is created, because the dialog needs it as its host.
            provider.actProvider.runWhenCreated { act ->
                val path = "/daily_task/reward_dialog"
                val factory = if (path.isEmpty()) {
                    null
                } else {
                    ARouter.getInstance().build(path).navigation() as DialogProvider
                }
                factory!!.create(act, RewardCloseAction(bean)).show()
            }
            // Set at once, before the deferred dialog may actually appear.
            TaskRewardEvent.rewardDialogShown().set(true)
        }
    }
}
