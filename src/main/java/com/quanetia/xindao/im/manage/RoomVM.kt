/*
 * Loads a cursor-paged list of groups, joins a group, and fetches the host audit status. initData
 * requests the first page without a cursor, while reload requests the next page after the last
 * loaded groupId until hasMore turns false. Both paths go through getList, which passes results to
 * loadMore.
 */
package com.quanetia.xindao.im.manage

import com.quanetia.cookielib.livedata.Store
import com.quanetia.loading.EmptyConfig
import com.quanetia.xindao.entity.PageResp
import com.quanetia.xindao.entity.group.GroupInfoBean
import com.quanetia.xindao.entity.host.HostAuditStatusResp
import com.quanetia.xindao.feature.base.viewmodel.ListLoadMoreVM
import com.quanetia.xindao.feature.base.viewmodel.LoadState
import com.quanetia.xindao.im.utils.updateAccessAndSync
import com.quanetia.xindao.route.util.getUserInfo
import com.quanetia.xindao.route.util.reportError
import com.quanetia.xindao.rtc.RtcManager

class RoomVM : ListLoadMoreVM<GroupInfoBean>() {

    val auditStatus = Store<HostAuditStatusResp>()

    override fun reload() {
        if (hasMore) {
            // The last loaded group's groupId is the cursor; with an empty list it is null, like
            // initData.
            getList(list.value?.lastOrNull()?.groupId)
        } else {
            loadMoreState.update(LoadState.END)
        }
    }

    override fun initData(showLoading: Boolean) {
        getList(showLoading = showLoading)
    }

    fun joinGroup(group: GroupInfoBean, onError: (Int, String) -> Unit) {
        // For chatType 2 the RTC voice type is set from serverMode before the join request goes
        // out.
        if (group.chatType == 2) {
            RtcManager.setVoiceType(group.serverMode)
        }
        request({ groupService.joinGroup(group.groupId!!) }, {
            updateAccessAndSync(it, group)
            if (group.moodTag == null) {
                // 群组没有 moodTag 时上报
                reportError("GMH0076")
            }
        }, onError, showToast = false)
    }

    fun getHostAuditStatus() {
        // Without user info, or when hostAuditor is not 1, no request is made and auditStatus
        // keeps its last value.
        val info = getUserInfo() ?: return
        if (info.hostAuditor != 1) { // 用户不具备审核权限
            return
        }
        request({ hostService.getAuditStatus() }, { auditStatus.update(it) })
    }

    private fun getList(groupId: String? = null, showLoading: Boolean = true) {
        request({ groupService.getGroupList(groupId) }, {
            // A null or empty cursor marks the first page, so loadMore receives false.
            loadMore(PageResp(0, 0, it), !groupId.isNullOrEmpty())
        }, showLoading = showLoading, emptyConfig = EmptyConfig())
    }
}
