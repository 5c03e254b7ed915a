/*
 * Holds the IM module's route paths and extra keys, plus two guarded ways into chat screens. Both
 * resolve the featureRouterPath service as an IChatRouter and check the network. On failure they
 * toast, have a freshly resolved router show a retry, and stop. Only then do they call
 * navigateForResult with the chat data as extras. The sail room first blocks teenager mode, and
 * the chat room first checks link status.
 */
package com.quanetia.xindao.route.path

import android.app.Activity
import com.alibaba.android.arouter.launcher.ARouter
import com.quanetia.util.ToastUtils
import com.quanetia.util.json.GsonHelper
import com.quanetia.xindao.entity.IMStatProvider
import com.quanetia.xindao.entity.chat.GroupBaseInfo
import com.quanetia.xindao.entity.sail.SailConversationBean
import com.quanetia.xindao.route.navigateForResult
import com.quanetia.xindao.route.router.IChatRouter
import com.quanetia.xindao.route.util.getAppKodein
import com.quanetia.xindao.route.util.getUserInfo
import org.kodein.di.instance

// IM 模块路由
@Suppress("MemberVisibilityCanBePrivate")
object ImRoutePaths {

    /**
     * Every path below is built on this prefix, so changing it moves all IM routes at once.
     */
    private const val basePath = "/im"

    const val routerPath = "$basePath/router"

    const val featureRouterPath = "$basePath/feature_router"

    const val orderRouterPath = "$basePath/order_router"

    const val initPath = "$basePath/init"

    const val vcMatchRoomsPath = "$basePath/vc_match_rooms"

    const val vcRoomListPath = "$basePath/vc_rooms"

    const val matchRoomsPath = "$basePath/match_rooms"

    const val worldEntryPath = "$basePath/world_entry"

    // 退出对话框
    const val dialogExitPath = "$basePath/dialog_exit"

    // 解散对话框
    const val dialogDismissPath = "$basePath/dialog_dismiss"

    const val sailRoomPath = "$basePath/sail_room"

    const val dialogMakePath = "$basePath/dialog_make"

    const val dialogCreatedPath = "$basePath/dialog_created"

    const val dialogAllowedPath = "$basePath/dialog_allowed"

    const val dialogOrderPath = "$basePath/dialog_order"

    const val floatMsgPath = "$basePath/float_msg"

    const val hostApplyDialogPath = "$basePath/host_apply_dialog"

    // 聊天间
    const val chatRoomPath = "$basePath/chat_room"


    /**
     * Keys for the navigation extras; chatInfoKey carries JSON for the sail room but a Parcelable
     * for the chat room.
     */
    object ChatExtraKeys {

        const val chatInfoKey = "chat_info"

        const val chatStyleKey = "chat_style"

        const val groupDataKey = "group_data"

        const val groupTipsKey = "chat_tips"
    }

    fun navigateToSailRoom(activity: Activity, chatInfo: SailConversationBean) {
        // A finishing activity gets no toast and no navigation.
        if (activity.isFinishing) return
        val bean = getUserInfo()
        // A missing user yields null, which is not 1, so only an explicit status of 1 blocks
        // entry.
        if (bean?.teenagerStatus == 1) {
            ToastUtils.showText("青少年模式下无法使用心海远航")
            return
        }
        ARouter.getInstance().build(featureRouterPath)
            .navigation()
            .let {
                // The featureRouterPath route must resolve to an IChatRouter; any other object
                // makes this cast throw.
                it as IChatRouter
            }
            .checkNetwork().let {
                // A false first value means the check failed; showRetry gets true when the second
                // value is null or empty.
                if (!it.first) {
                    ToastUtils.showText("当前网络状况不佳，请刷新重试")
                    ARouter.getInstance().build(featureRouterPath)
                        .navigation()
                        .let {
                            it as IChatRouter
                        }.showRetry(it.second.isNullOrEmpty())
                    return
                }
            }

        // Chat info travels as a Gson JSON string rather than a Parcelable.
        navigateForResult(activity, sailRoomPath) {
            withString(ImRoutePaths.ChatExtraKeys.chatInfoKey, GsonHelper.toJson(chatInfo))
        }
    }

    fun navigateToChatRoom(
        activity: Activity?,
        chatInfo: GroupBaseInfo,
        style: Int = 0
    ) {

        // Resolved from the app Kodein container under the im_link_stat tag; a false status stops
        // here, before the network check runs.
        val statProvider: IMStatProvider by getAppKodein().instance(tag = "im_link_stat")
        if (!statProvider.status) {
            ToastUtils.showText("当前网络状况不佳，请刷新重试")
            return
        }

        ARouter.getInstance().build(featureRouterPath)
            .navigation()
            .let {
                it as IChatRouter
            }
            .checkNetwork().let {
                if (!it.first) {
                    ToastUtils.showText("当前网络状况不佳，请刷新重试")
                    ARouter.getInstance().build(featureRouterPath)
                        .navigation()
                        .let {
                            it as IChatRouter
                        }.showRetry(it.second.isNullOrEmpty())
                    return
                }
            }
        // The activity may be null here and is passed on as is; style is 0 when the caller omits
        // it.
        navigateForResult(activity, chatRoomPath) {
            withParcelable(ImRoutePaths.ChatExtraKeys.chatInfoKey, chatInfo)
            withInt(ImRoutePaths.ChatExtraKeys.chatStyleKey, style)
        }
    }
}
