package com.quanetia.xindao.im.order

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.util.TimeUtils
import com.quanetia.util.ToastUtils
import com.quanetia.xindao.entity.ActProvider
import com.quanetia.xindao.entity.group.GroupInfoBean
import com.quanetia.xindao.feature.base.ui.dialog.showDialog
import com.quanetia.xindao.route.router.IOrderGroupRouter
import com.quanetia.xindao.route.util.appKodein
import com.quanetia.xindao.route.util.getTimeProvider2
import com.quanetia.xindao.route.util.requestNet
import org.kodein.di.instance
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The reserved (ordered) theme islands (route /im/order_router): signing up for one, cancelling
 * the sign-up, and telling the user when the island itself was cancelled. Status 2 signed up,
 * -1 cancelled, others open for sign-up.
 */
@Route(path = "/im/order_router")
class OrderGroupRouter : IOrderGroupRouter() {

    /** One sign-up change at a time; SubscribeStatusHandler clears it when the answer came. */
    val requesting = AtomicBoolean()

    private val actProvider: ActProvider by appKodein.instance("top_act_provider")

    override fun openGroup(group: GroupInfoBean) {
        actProvider.runIfActive { activity ->
            when (group.status) {
                -1 -> IslandCancelledDialog().apply {
                    arguments = Bundle().apply { putString("extras_arg", group.name) }
                }.showDialog(activity)
                2 -> CancelReservationDialog(activity) { changeSubscribe(group, 3) }.show()
                else -> changeSubscribe(group, 1)
            }
        }
    }

    /** [type] 1 signs up, 3 cancels the sign-up. */
    private fun changeSubscribe(group: GroupInfoBean, type: Int) {
        if (group.groupId.isNullOrEmpty() || requesting.getAndSet(true)) return
        requestNet(ChangeSubscribeCoroutine(group, type), SubscribeStatusHandler(type, group, this), { _, msg: String ->
            requesting.set(false)
            ToastUtils.showText(msg)
        })
    }

    /** Tells the user when to come, then asks for notifications so the start reaches them. */
    fun onSubscribed(bean: GroupInfoBean) {
        actProvider.runIfActive { activity ->
            val time = TimeUtils.formatOrderTime(getTimeProvider2().getServerTime(), bean.startDate ?: 0L)
            SignUpSuccessDialog(activity, bean.name ?: "", time, ShowActivityAction(activity)).show()
        }
    }
}
