/*
 * Extension helpers for the chat module: join-button labels, avatar URL resolution, comma-field
 * parsing, gift icon choice, group joining and member action dialogs. Joining runs in order:
 * ensureLoginThenJoin makes sure of app and IM login, joinGroupWithCheck asks
 * checkAndJoinFloatingGroup to compare the target with the IM joined-group list, and only a group
 * not yet joined reaches joinGroupRemote, whose success path updateAccessAndSync posts a join
 * event. The shared state is the object returned by getUserAccessInfo, whose groupId, sceneId,
 * group and type are read and written at several of these steps.
 */
package com.quanetia.xindao.im.utils

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.quanetia.cookielib.parseInt
import com.quanetia.cookielib.parseIntOrDefault
import com.quanetia.cookielib.parseLong
import com.quanetia.ui.isAtLeastStarted
import com.quanetia.util.ToastUtils
import com.quanetia.xindao.entity.chat.GiftGivenBody
import com.quanetia.xindao.entity.group.GroupBriefBean
import com.quanetia.xindao.entity.group.GroupInfoBean
import com.quanetia.xindao.feature.base.ui.dialog.showDialog
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel
import com.quanetia.xindao.im.R
import com.quanetia.xindao.im.chat.ChatConfigManager
import com.quanetia.xindao.im.chat.base.ChatMember
import com.quanetia.xindao.im.chat.dialog.MemberKickDialog
import com.quanetia.xindao.im.chat.dialog.MemberOperateDialog
import com.quanetia.xindao.im.chat.dialog.MemberReportDialog
import com.quanetia.xindao.im.chat.updateGroupTime
import com.quanetia.xindao.im.dialog.ErrorDismissDialog
import com.quanetia.xindao.im.dialog.FullScreenErrorDialog
import com.quanetia.xindao.im.dialog.TipsDialog
import com.quanetia.xindao.route.router.IChatRouter
import com.quanetia.xindao.route.util.getUserAccessInfo
import com.quanetia.xindao.route.util.getUserInfo
import com.quanetia.xindao.route.util.logEvent
import com.quanetia.xindao.rtc.RtcManager
import com.ruffian.library.widget.RTextView
import com.tencent.imsdk.v2.V2TIMGroupInfo
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMValueCallback
import app.fragment.ResultListener
import com.quanetia.xindao.feature.base.ui.KodeinViewElement
import app.state.AppEventBus

/**
 * Status 1 hides the button when changeVisible is true, and any other value shows it; statuses 2,
 * 4 and 5 are selected, and a value outside 1 to 5 leaves isSelected and text as they were.
 */
fun RTextView.updateJoinStatusButton(status: Int, changeVisible: Boolean = true) {
    if (changeVisible) visibility = if (status == 1) View.GONE else View.VISIBLE
    when (status) {
        1 -> {
            isSelected = false
            text = "加入"
        }

        2 -> {
            isSelected = true
            text = "取消"
        }

        3 -> {
            isSelected = false
            text = "报名"
        }

        4 -> {
            isSelected = true
            text = "取消"
        }

        5 -> {
            isSelected = true
            text = "已结束"
        }
    }
}

// Relative paths get the image host prepended; empty, avatar resources and http urls stay as they are
fun String?.resolveAvatarUrl(): String? {
    if (isNullOrEmpty()) return this
    // Because the check is startsWith("http"), "https" URLs also pass unchanged; a path such as
    // "/a.png" becomes the image host followed by "/a.png".
    return if (startsWith("resource://avatar") || startsWith("http")) this
    else ChatConfigManager.getImageHost() + this
}

// Fields of a comma-separated value, read by index
fun String?.parseIntField0(): Int = if (this == null) 0 else split(",").getOrNull(0).parseInt()
/**
 * A null receiver returns 0 without splitting; an index past the last field hands null to the
 * parse helper, so "3,7" gives 7 for field 1 but field 2 reads null.
 */
fun String?.parseLongField0(): Long = if (this == null) 0L else split(",").getOrNull(0).parseLong()
fun String?.parseIntField1(): Int = if (this == null) 0 else split(",").getOrNull(1).parseInt()
fun String?.parseIntField2(): Int = if (this == null) 0 else split(",").getOrNull(2).parseInt()
fun String?.parseIntField3(): Int = if (this == null) 0 else split(",").getOrNull(3).parseInt()
fun String?.parseIntField4(): Int = if (this == null) 0 else split(",").getOrNull(4).parseInt()

fun GiftGivenBody?.giftDrawableForType(): Int {
    // A null body or any receivedType other than 2 or 3 falls through to the red icon.
    return when (this?.receivedType) {
        2 -> R.drawable.ic_sail_gift_blue
        3 -> R.drawable.ic_sail_gift_yellow
        else -> R.drawable.ic_sail_gift_red
    }
}

/**
 * Only id and type are set; the five other positional fields are passed as null.
 */
fun buildGroupInfo(id: String, type: Int) =
    GroupInfoBean(id, null, null, null, null, null, type = type)

fun KodeinViewElement.joinGroupWithCheck(
    vm: BaseViewModel,
    group: GroupInfoBean,
    onError: (() -> Unit)? = null
) {
    // The lifecycle is checked here and again inside the callback, because the join result arrives
    // later and the host may have stopped by then, so no dialog is shown on a stopped host.
    if (!isAtLeastStarted()) return
    hostActivity().checkAndJoinFloatingGroup(group) {
        vm.joinGroupRemote(group) { code, msg ->
            if (!isAtLeastStarted()) return@joinGroupRemote
            // Codes 10001 and 12020 use the server message unless it is null or empty, then a
            // fixed text; other unlisted codes show the message or an empty string.
            val dialog = when (code) {
                10001 -> TipsDialog(hostActivity(), msg.takeUnless { it.isNullOrEmpty() } ?: "浮岛已经消失")
                12020 -> TipsDialog(
                    hostActivity(),
                    msg.takeUnless { it.isNullOrEmpty() } ?: "由于多位心岛居民举报\n你已被禁止登岛"
                )

                12021 -> FullScreenErrorDialog(hostActivity())
                12022 -> ErrorDismissDialog(hostActivity())
                else -> TipsDialog(hostActivity(), msg ?: "")
            }
            // onError runs only when the user dismisses the error dialog, not when the failure
            // arrives.
            dialog.setOnDismissListener { onError?.invoke() }
            dialog.show()
        }
    }
}

fun KodeinViewElement.ensureLoginThenJoin(
    vm: BaseViewModel,
    group: GroupInfoBean,
    onError: (() -> Unit)? = null
) {
    val token = getUserAccessInfo()?.token
    // Without an app token, the chat router's login flow runs first and the join is retried only
    // if it reports true.
    if (token.isNullOrEmpty()) {
        val routePath = "/im/feature_router"
        val router = if (routePath.isEmpty()) null
        else ARouter.getInstance().build(routePath).navigation() as IChatRouter
        router!!.chatLogin { login ->
            if (login == true) joinGroupWithCheck(vm, group, onError)
        }
        return
    }
    // When the IM SDK is already logged in, the join proceeds at once; otherwise IM login with the
    // stored uuid and token comes first.
    if (V2TIMManager.getInstance().loginStatus == V2TIMManager.V2TIM_STATUS_LOGINED) {
        joinGroupWithCheck(vm, group, onError)
        return
    }
    ChatConfigManager.login(
        getUserInfo()?.uuid,
        getUserAccessInfo()?.token,
        object : ResultListener {
            override fun onSuccess(data: Any?) {
                joinGroupWithCheck(vm, group, onError)
            }

            // An IM login failure only shows a toast with the code and message; onError is not
            // called on this path.
            override fun onError(module: String?, errCode: Int, errMessage: String?) {
                ToastUtils.showText("加入失败: $errCode $errMessage")
            }
        })
}

fun BaseViewModel.joinGroupRemote(
    group: GroupInfoBean,
    onError: (Int, String?) -> Unit
) {
    // For chatType 2 the RTC voice type is set from serverMode before the request is sent.
    if (group.chatType == 2) {
        RtcManager.setVoiceType(group.serverMode)
    }
    // groupId must be non-null or the !! throws; errors go to onError with showToast false, so the
    // dialog choice in joinGroupWithCheck is the only feedback.
    launchRequest({ groupService.getGroupBrief(group.groupId!!) }, success = {
        updateAccessAndSync(it, group)
        if (group.moodTag == null) {
            logEvent("GMH0076")
        }
    }, error = onError, showToast = false)
}

fun updateAccessAndSync(target: GroupBriefBean?, group: GroupInfoBean) {
    getUserAccessInfo()?.type = target?.type
    // causeType is 0 when the stored groupId already equals the joined group's id, for example
    // both "g1", and 2 otherwise.
    val sameGroup = getUserAccessInfo()?.groupId == group.groupId
    val causeType = if (sameGroup) 0 else 2
    AppEventBus.groupJoinEvents.post(group to causeType)
}

fun FragmentActivity.checkAndJoinFloatingGroup(
    group: GroupInfoBean,
    joinNew: (GroupInfoBean) -> Unit
) {
    V2TIMManager.getGroupManager()
        .getJoinedGroupList(object : V2TIMValueCallback<List<V2TIMGroupInfo>> {
            override fun onSuccess(list: List<V2TIMGroupInfo>?) {
                // The floating group the user is currently in, if it is among the joined groups
                val floatGroup = getUserAccessInfo()?.groupId
                    ?.let { list?.find { it.groupID == getUserAccessInfo()?.groupId } }
                // If the user's current floating group is among the joined groups and differs from
                // the target, the join stops with a toast; it goes on when there is no such group
                // or it is the target itself.
                if (floatGroup != null && floatGroup.groupID != group.groupId) {
                    ToastUtils.showText("请先退出当前的浮岛")
                    return
                }
                val existing = list?.find { it.groupID == group.groupId }
                // For a group already joined, no join request is sent: the access info is
                // repointed if needed, the group is refreshed from its custom info and an update
                // event is posted instead.
                if (existing != null) {
                    if (group.groupId != getUserAccessInfo()?.groupId) {
                        getUserAccessInfo()?.groupId = group.groupId
                        getUserAccessInfo()?.sceneId = group.sceneId
                        getUserAccessInfo()?.group = group
                    }
                    // type defaults to 1 when the key is absent or not parsable.
                    val type = existing.customInfo?.get("type")?.decodeToString()
                        .parseIntOrDefault(1)
                    getUserAccessInfo()?.type = type
                    existing.updateGroupTime(getUserAccessInfo())
                    val sceneId = existing.customInfo["sceneId"]?.decodeToString()
                    val comboVal = existing.customInfo?.get("comboVal")?.decodeToString()
                    // chatType is the second comma field of comboVal, so "5,2" gives 2; a missing
                    // value gives 1.
                    val chatType = comboVal?.split(",")?.getOrNull(1).parseIntOrDefault(1)
                    group.sceneId = sceneId
                    group.type = type
                    group.name = existing.groupName
                    group.chatType = chatType
                    AppEventBus.groupUpdateEvents.post(1 to group)
                } else {
                    // Only a group absent from the joined list is handed to joinNew.
                    joinNew(group)
                }
            }

            // If the joined-group list cannot be fetched, joinNew is never called.
            override fun onError(errorCode: Int, errorMessage: String?) {
                ToastUtils.showText("当前网络状况不佳，请刷新重试")
            }
        })
}

fun Fragment.showMemberActionDialog(groupId: String, member: ChatMember) {
    // Returns early when the fragment is not attached, because requireActivity would throw.
    if (!isAdded) return
    // Ordinary members get the operate dialog; for an admin or owner, role 1 gets the report
    // dialog and any other role the kick dialog, all with the same three argument keys.
    if (!member.isAdmin && !member.isOwner) {
        MemberOperateDialog().apply {
            arguments = Bundle().apply {
                putString("extras_arg", groupId)
                putString("extras_data", member.userId)
                putString("extras_append", member.name)
            }
        }.showDialog(requireActivity())
    } else {
        when (member.role) {
            1 -> {
                MemberReportDialog().apply {
                    arguments = Bundle().apply {
                        putString("extras_arg", groupId)
                        putString("extras_data", member.userId)
                        putString("extras_append", member.name)
                    }
                }.showDialog(requireActivity())
            }

            else -> {
                MemberKickDialog().apply {
                    arguments = Bundle().apply {
                        putString("extras_arg", groupId)
                        putString("extras_data", member.userId)
                        putString("extras_append", member.name)
                    }
                }.showDialog(requireActivity())
            }
        }
    }
}
