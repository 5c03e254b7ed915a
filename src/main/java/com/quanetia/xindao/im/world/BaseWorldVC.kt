/*
 * A base view controller for world screens that lets subclasses enter a group, open an order group
 * or show an order detail dialog, all backed by one EntryVM taken from the parent. Entering runs a
 * chain of checks. enterGroup checks the group id, then the user's access token, asking the chat
 * router to log in if it is missing. It then checks the IM SDK login state, joining through
 * ChatConfigManager if not logged in. Only after that does loadGroupInfo run
 * checkAndJoinFloatingGroup, whose callback asks the view model to join and maps the returned code
 * to a dialog. Group refresh events from the app bus remove that group from the view model.
 */
package com.quanetia.xindao.im.world

import android.os.Bundle
import app.fragment.ResultListener
import com.quanetia.xindao.feature.base.ui.KodeinViewElement
import app.state.AppEventBus
import com.alibaba.android.arouter.launcher.ARouter
import com.quanetia.cookielib.observe
import com.quanetia.ui.isFragmentAlive
import com.quanetia.util.ToastUtils
import com.quanetia.util.json.toJson
import com.quanetia.xindao.entity.group.GroupInfoBean
import com.quanetia.xindao.feature.base.ui.dialog.BaseDialogFragment
import com.quanetia.xindao.feature.base.ui.vc.BaseViewController
import com.quanetia.xindao.im.chat.ChatConfigManager
import com.quanetia.xindao.im.dialog.ErrorDismissDialog
import com.quanetia.xindao.im.dialog.FullScreenErrorDialog
import com.quanetia.xindao.im.dialog.TipsDialog
import com.quanetia.xindao.im.order.detail.AnonymousOrderDetailDialog
import com.quanetia.xindao.im.order.detail.AnonymousOrderDetailDialog2
import com.quanetia.xindao.im.utils.checkAndJoinFloatingGroup
import com.quanetia.xindao.route.router.IChatRouter
import com.quanetia.xindao.route.router.IOrderGroupRouter
import com.quanetia.xindao.route.util.getUserAccessInfo
import com.quanetia.xindao.route.util.getUserInfo
import com.tencent.imsdk.v2.V2TIMManager

open class BaseWorldVC(parent: KodeinViewElement, layoutRes: Int) :
    BaseViewController(parent, layoutRes) {

    override fun onBindData() {
        super.onBindData()
        // Each event's value is passed to removeGroup unchanged.
        observe(this, AppEventBus.groupRefreshEvent) {
            viewModel.removeGroup(it)
        }
    }

    /**
     * Resolved from the parent on first use, not at construction.
     */
    protected val viewModel: EntryVM by lazy { parent.getViewModel(EntryVM::class.java) }

    private fun joinGroupAndHandleError(group: GroupInfoBean) {
        viewModel.joinGroup(group) { code, msg ->
            if (getHostActivity().isFragmentAlive && isActive) {
                // Codes 10001 and 12020 fall back to fixed text when msg is null or empty; any
                // unlisted code shows msg, or an empty string, in a TipsDialog.
                when (code) {
                    10001 -> TipsDialog(getHostActivity(), msg.takeIf { !it.isNullOrEmpty() } ?: "浮岛已经消失")
                    12020 -> TipsDialog(
                        getHostActivity(),
                        msg.takeIf { !it.isNullOrEmpty() } ?: "由于多位心岛居民举报\n你已被禁止登岛")
                    12021 -> FullScreenErrorDialog(getHostActivity())
                    12022 -> ErrorDismissDialog(getHostActivity())
                    else -> TipsDialog(getHostActivity(), msg ?: "")
                }.apply {
                    // Whichever dialog is chosen refreshes the view model on dismiss, so the list
                    // reloads after any join result.
                    setOnDismissListener {
                        viewModel.refresh()
                    }
                }.show()
            }
        }
    }

    protected fun enterGroup(group: GroupInfoBean?) {
        // A null group or a null or empty id stops here with a toast and a refresh; this check is
        // what lets the later group!! calls hold.
        if (group?.groupId.isNullOrEmpty()) {
            ToastUtils.postToast("浮岛已经消失")
            viewModel.refresh()
            return
        }
        // Without a token, loading continues only if the chat router's login reports true; false
        // or null ends the attempt.
        if (getUserAccessInfo()?.token.isNullOrEmpty()) {
            val router = ARouter.getInstance().build("/im/feature_router").navigation() as IChatRouter
            router.chatLogin {
                if (it == true) {
                    loadGroupInfo(group!!)
                }
            }
            return
        }
        // When already logged in, the extra join step is skipped. Otherwise only a successful
        // ChatConfigManager.joinGroup continues, and an error shows a toast with its code and
        // message.
        if (V2TIMManager.getInstance().loginStatus == V2TIMManager.V2TIM_STATUS_LOGINED) {
            loadGroupInfo(group!!)
        } else {
            ChatConfigManager.joinGroup(getUserInfo()?.uuid, getUserAccessInfo()?.token, object : ResultListener {
                override fun onError(module: String?, errCode: Int, errMsg: String?) {
                    ToastUtils.postToast("加入失败: $errCode $errMsg")
                }

                override fun onSuccess(data: Any?) {
                    loadGroupInfo(group!!)
                }
            })
        }
    }

    private fun loadGroupInfo(group: GroupInfoBean) {
        // Can be reached from async callbacks, so isActive is checked again; the server join runs
        // only from checkAndJoinFloatingGroup's callback.
        if (isActive) {
            getHostActivity().checkAndJoinFloatingGroup(group) {
                joinGroupAndHandleError(group)
            }
        }
    }

    protected fun showOrderDetailDialog(group: GroupInfoBean?) {
        if (isActive) {
            val bundle = Bundle().apply {
                putString("extras_arg", group.toJson())
            }
            // anonymous equal to 1 picks AnonymousOrderDetailDialog2; any other value, or a null
            // group, picks AnonymousOrderDetailDialog, both getting the group as JSON under
            // extras_arg.
            val dialog = if (group?.anonymous == 1) {
                AnonymousOrderDetailDialog2().apply {
                    arguments = bundle
                }
            } else {
                AnonymousOrderDetailDialog().apply {
                    arguments = bundle
                }
            }
            BaseDialogFragment.show(dialog, getHostActivity())
        }
    }

    /**
     * Opens the group through the order router directly, without the login and join chain that
     * enterGroup runs.
     */
    protected fun openOrderGroup(group: GroupInfoBean) {
        (ARouter.getInstance().build("/im/order_router").navigation() as IOrderGroupRouter).openGroup(group)
    }
}
