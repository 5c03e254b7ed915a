package com.quanetia.xindao.dailytask

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.xindao.feature.base.dialog.BaseDialog
import com.quanetia.xindao.route.router.base.DialogProvider

/**
 * Tells the user that a mission's reward was received (RewardReceiveHandler opens it with the
 * received reward under "extras_data"); one button closes it.
 */
class MissionRewardDialog(context: Context) : BaseDialog(context, content = "奖励领取成功", rightText = "好的") {

    @Route(path = "/daily_task/reward_dialog")
    class Provider : DialogProvider() {
        override fun createDialog(parent: Context, args: Bundle): Dialog = MissionRewardDialog(parent)
    }
}
