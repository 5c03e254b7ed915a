/*
 * Handles the IM SDK's group info result for one requested GroupInfoBean. When another tagged
 * island group is already joined, it shows a toast and posts nothing. Otherwise it copies the
 * requested group's custom fields into the shared user access info and the bean. It then posts the
 * outcome on AppEventBus.groupInfo, with 1 when the group was found and 0 when it was absent.
 */
package com.quanetia.xindao.im

import com.quanetia.cookielib.parseIntOrDefault
import com.quanetia.util.ToastUtils
import com.quanetia.xindao.entity.group.GroupInfoBean
import com.quanetia.xindao.im.chat.isTagAllowed
import com.quanetia.xindao.im.chat.updateGroupTime
import com.quanetia.xindao.route.util.getUserAccessInfo
import com.tencent.imsdk.v2.V2TIMGroupInfo
import com.tencent.imsdk.v2.V2TIMValueCallback
import app.state.AppEventBus

/**
 * desc: IM讨论组信息查询
 */
class GroupInfoLoadCallback(private val bean: GroupInfoBean) : V2TIMValueCallback<List<V2TIMGroupInfo>> {

    override fun onSuccess(list: List<V2TIMGroupInfo>?) {
        // an island other than the requested one is already joined
        val joinedGroup = list?.find { it.customInfo?.get("type")?.decodeToString().isTagAllowed() }
        // For example, if tagged group "A" is in the list while "B" is requested, a toast shows
        // and nothing is posted; a tagged "B" itself passes through.
        if (joinedGroup != null && joinedGroup.groupID != bean.groupId) {
            ToastUtils.showToast("请先退出当前的浮岛")
            return
        }
        val v2Group = list?.find { it.groupID == bean.groupId }
        if (v2Group != null) {
            val type = v2Group.customInfo?.get("type")?.decodeToString().parseIntOrDefault(1)
            val sceneId = v2Group.customInfo.get("sceneId")?.decodeToString()
            // Group ID, scene and bean are replaced only when switching to another group, while
            // type is refreshed every time; a null access info skips all writes.
            if (bean.groupId != getUserAccessInfo()?.groupId) {
                getUserAccessInfo()?.groupId = bean.groupId
                getUserAccessInfo()?.sceneId = sceneId
                getUserAccessInfo()?.group = bean
            }
            getUserAccessInfo()?.type = type
            v2Group.updateGroupTime(getUserAccessInfo())

            // the chat type is the second entry of the comma separated "comboVal"
            val chatType = v2Group.customInfo?.get("comboVal")?.decodeToString()?.split(",")
                ?.getOrNull(1).parseIntOrDefault(1)
            // For example, comboVal "3,2" gives 2; "3" has no second entry, so null goes to
            // parseIntOrDefault(1).
            bean.sceneId = sceneId
            bean.name = v2Group.groupName
            bean.chatType = chatType
            AppEventBus.groupInfo.postValue(1 to bean)
        } else {
            AppEventBus.groupInfo.postValue(0 to bean)
        }
    }

    override fun onError(code: Int, desc: String?) = ToastUtils.showToast("当前网络状况不佳，请刷新重试")
}
