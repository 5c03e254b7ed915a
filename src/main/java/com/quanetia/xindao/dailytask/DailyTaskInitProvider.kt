package com.quanetia.xindao.dailytask

import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.xindao.entity.ActProvider
import com.quanetia.xindao.route.InitProvider
import com.quanetia.xindao.route.util.getAppKodein
import com.quanetia.xindao.route.util.requestNet
import org.kodein.di.instance

/**
 * The daily task module's provider: receives a task's reward and hands it to
 * RewardReceiveHandler, which shows the reward dialog on the top activity.
 */
@Route(path = "/daily_task/init")
class DailyTaskInitProvider : InitProvider() {

    val actProvider: ActProvider by getAppKodein().instance(tag = "top_act_provider")

    /** Type -99 is the five-star comment mission, which has its own receive call. */
    fun receiveReward(type: Int, onReceived: (() -> Unit)? = null) {
        requestNet({
            if (type == -99) missionService.receiveCommentReward() else missionService.receiveDailyTask(type)
        }, { bean ->
            RewardReceiveHandler(type, this).handleReward(bean)
            onReceived?.invoke()
        }, showToast = true)
    }
}
