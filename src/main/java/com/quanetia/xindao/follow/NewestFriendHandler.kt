/*
 * Takes a follow-list page response and compares its newest notifyTime with the item's stored
 * lastNotifyTime. A negative stored time marks the first fetch, which only records the time. A
 * later, newer time also stamps the current server time and raises the home-menu tip unless the
 * follow list is being read.
 */
package com.quanetia.xindao.follow

import com.quanetia.xindao.entity.PageResp
import com.quanetia.xindao.entity.user.UserInfoBean
import com.quanetia.xindao.follow.list.FollowListItem
import com.quanetia.xindao.follow.list.followReading
import com.quanetia.xindao.route.util.homeMenuFollowTips
import com.quanetia.xindao.route.util.getTimeProvider2

class NewestFriendHandler(private val item: FollowListItem) : ((PageResp<UserInfoBean>?) -> Unit) {

    override fun invoke(resp: PageResp<UserInfoBean>?) {
        handleResult(resp)
    }

    private fun handleResult(resp: PageResp<UserInfoBean>?) {
        // maxByOrNull yields null for a null or empty list, which falls to the else branch.
        val newestInfo = resp?.list
            ?.maxByOrNull { it.notifyTime }
        if (newestInfo != null) {
            // 首次获取只记录时间，不提示
            if (item.lastNotifyTime < 0) {
                item.lastNotifyTime = newestInfo.notifyTime
            } else if (newestInfo.notifyTime > item.lastNotifyTime) {
                item.lastNotifyTime = newestInfo.notifyTime
                item.notifyTimeState.value = getTimeProvider2().serverTime
                if (!followReading.value) {
                    homeMenuFollowTips.value = true
                }
            }
        } else {
            // 无消息时把未初始化的时间设为0
            if (item.lastNotifyTime < 0) {
                item.lastNotifyTime = 0L
            }
        }
    }
}
