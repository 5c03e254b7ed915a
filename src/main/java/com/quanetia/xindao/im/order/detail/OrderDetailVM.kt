package com.quanetia.xindao.im.order.detail

import com.quanetia.cookielib.livedata.BaseLiveEvent
import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.chat.IMGroupContentShareBean
import com.quanetia.xindao.entity.group.GroupInfoBean
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel
import com.quanetia.xindao.im.order.CheckGroupCoroutine

/**
 * The reserved island an order detail dialog shows (and its blackboard page): the group as handed
 * over, then as the server reports it now; a group the server no longer knows closes the dialog.
 */
class OrderDetailVM : BaseViewModel() {

    val groupInfoLive = Store<GroupInfoBean?>()

    /** [groupInfoLive] under the blackboard page's name. */
    val groupInfo get() = groupInfoLive

    val dismissFlagLive = BaseLiveEvent<Boolean>()

    val editDialogShown = BaseLiveEvent<Boolean>()

    /** The blackboard picture shown. */
    val currentPage = Store<Int>(0)

    /** Shows [group] (or the group a shared content names) and asks the server for its state. */
    fun initData(group: GroupInfoBean?, share: IMGroupContentShareBean?) {
        group?.let { groupInfoLive.update(it) }
        val groupId = group?.groupId ?: share?.groupId ?: return
        request(CheckGroupCoroutine(listOf(groupId)), {
            val info = it?.firstOrNull { g -> g.groupId == groupId }
            if (info == null) dismissFlagLive.emit(true) else groupInfoLive.update(info)
        }, showLoading = false)
    }
}
