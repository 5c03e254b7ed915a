/*
 * Restores which island the user is in from the IM SDK's joined-group list. If no group carries an
 * allowed "type" tag, it clears the user access info and, when showHint is set, shows the leave
 * dialog. Otherwise it stores the group's ID, scene and type in the access info and sets
 * AppEventBus.islandJoined to true.
 */
package com.quanetia.xindao.im

import androidx.fragment.app.FragmentActivity
import com.quanetia.cookielib.parseIntOrDefault
import com.quanetia.util.ToastUtils
import com.quanetia.xindao.im.chat.isTagAllowed
import com.quanetia.xindao.im.chat.updateGroupTime
import com.quanetia.xindao.route.util.clearUserAccessInfo
import com.quanetia.xindao.route.util.getUserAccessInfo
import com.tencent.imsdk.v2.V2TIMGroupInfo
import com.tencent.imsdk.v2.V2TIMValueCallback
import app.state.AppEventBus

class JoinGroupCallback(
    private val showHint: Boolean,
    private val activity: FragmentActivity
) : V2TIMValueCallback<List<V2TIMGroupInfo>> {

    override fun onSuccess(list: List<V2TIMGroupInfo>?) {
        // the joined island group is recognised by its custom "type" tag
        val group = list?.find { it.customInfo.get("type")?.decodeToString().isTagAllowed() }
        if (group == null) {
            clearUserAccessInfo()
            if (showHint) {
                IMInitRouter.showLeaveDialog(activity)
            }
            return
        }
        val sceneId = group.customInfo.get("sceneId")?.decodeToString()
        val type = group.customInfo.get("type")?.decodeToString().parseIntOrDefault(1)
        getUserAccessInfo()?.groupId = group.groupID
        getUserAccessInfo()?.sceneId = sceneId
        getUserAccessInfo()?.type = type
        group.updateGroupTime(getUserAccessInfo())

        AppEventBus.islandJoined.value = true
        // showHint governs every user-facing message in this class: the leave dialog, this toast
        // and the network error toast.
        if (showHint) {
            ToastUtils.showToast("请先退出当前浮岛")
        }

    }

    override fun onError(code: Int, desc: String?) {
        if (showHint) {
            ToastUtils.showToast("当前网络状况不佳，请刷新重试")
        }
    }
}
