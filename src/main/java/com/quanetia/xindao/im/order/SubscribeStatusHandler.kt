/*
 * Applies a subscription outcome to a group bean, chosen by the constructor status, not by the
 * ignored callback argument, then posts the bean on the event bus.
 */
package com.quanetia.xindao.im.order

import com.quanetia.util.ToastUtils
import com.quanetia.xindao.entity.group.GroupInfoBean
import com.quanetia.xindao.route.util.getUserInfo
import com.quanetia.xindao.route.util.trackEvent
import app.state.AppEventBus

internal class SubscribeStatusHandler(
    private val status: Int,
    private val bean: GroupInfoBean,
    private val router: OrderGroupRouter
) : (Any?) -> Unit {

    override fun invoke(t: Any?) {
        // 1: subscribed, 2: group cancelled, 3: subscription cancelled
        when (status) {
            1 -> {
                bean.status = 2
                // A null avatar list becomes a new ArrayList; a list of another type is kept but
                // not changed.
                val list = bean.avatarList ?: ArrayList()
                (list as? ArrayList<String>)?.run {
                    add(getUserInfo()?.hideHeadImg ?: "")
                }
                bean.avatarList = list
                bean.memberCount++
                router.onSubscribed(bean)
                trackEvent("GMH0075")
            }
            2 -> {
                bean.status = -1
                ToastUtils.showDebug("这个主题浮岛已取消")
            }
            3 -> {
                bean.status = 3
                ToastUtils.showDebug("取消报名成功")
                (bean.avatarList as? ArrayList<String>)?.run {
                    remove(getUserInfo()?.hideHeadImg ?: "")
                }
                // Decrement clamped at zero: a count of 0 stays 0 instead of becoming -1.
                bean.memberCount =
                    ((bean.memberCount - 1) ?: 0).run { if (this < 0) 0 else this }
            }
            else -> {
            }
        }
        AppEventBus.groupInfoEvent()
            .post(bean)
        // Cleared for every status, unknown ones too, so the router can start another request.
        router.requesting.set(false)
    }
}
