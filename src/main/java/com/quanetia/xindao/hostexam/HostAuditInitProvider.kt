/*
 * Takes a host audit result that arrives as a chat message and shows it as a dialog while the user
 * is on the discover page. onAttach registers the chat listener and keeps the activity weakly. The
 * listener stores a matching result as sticky data and tries to show it. Page changes and resumes
 * try again. The sticky entry is removed once its dialog is shown, so a stored result leads to one
 * dialog.
 */
package com.quanetia.xindao.hostexam

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.storage.getStickyClass
import com.quanetia.storage.putIfSticky
import com.quanetia.storage.removeSticky
import com.quanetia.ui.isAlive
import com.quanetia.xindao.entity.chat.IMHostApplyBody
import com.quanetia.xindao.feature.base.dialog.BaseDialog
import com.quanetia.xindao.feature.base.ui.act.BaseActivity
import com.quanetia.xindao.feature.base.ui.dialog.showIn
import com.quanetia.xindao.im.chat.ChatConfigManager
import com.quanetia.xindao.im.utils.ChatMessageUtils
import com.quanetia.xindao.route.InitProvider
import com.tencent.imsdk.v2.V2TIMMessage
import java.lang.ref.WeakReference
import app.fragment.ChatStateListener

@Route(path = "/hostExam/init")
class HostAuditInitProvider : InitProvider() {

    /**
     * Weak, so the provider does not keep an activity alive; once it is collected, get() returns
     * null and showAuditResult does nothing.
     */
    private var homeAct: WeakReference<Activity>? = null
    /**
     * Last page name from onPageChanged; it stays null until the first page change, so nothing is
     * shown before then.
     */
    private var curPage: String? = null

    private fun showAuditResult(activity: BaseActivity?) {
        if (curPage == "discover" && activity != null) {
            // The sticky entry stays until shown, so a result received on another page waits here
            // for a later call.
            getStickyClass("hostaudit@audit_result", IMHostApplyBody::class.java)?.let { resultBody ->
                if (activity.isAlive()) {
                    BaseDialog(activity,
                        cancelable = true,
                        onConfirm = {
                            if (resultBody.action == 1) {
                                AuditPassFragment().showIn(activity)
                            } else {
                                AuditRejectFragment().showIn(activity)
                            }
                        },
                        message = "你的唤鲸者演练结果出来啦\n快去看看吧",
                        confirmBtnText = "去看看",
                        showCancel = true
                    ).apply {
                        setCanceledOnTouchOutside(false)
                        show()
                    }
                    // Removed only after the dialog is shown, so a dead activity leaves the result
                    // for a later try.
                    removeSticky("hostaudit@audit_result")
                }
            }
        }
    }

    override fun onPageChanged(activity: Activity, page: String) {
        super.onPageChanged(activity, page)
        homeAct = WeakReference(activity)
        curPage = page
        showAuditResult(activity as? BaseActivity)
    }

    override fun onDetach() {
        super.onDetach()
        // Matches the registration in onAttach, so the listener stops receiving messages after
        // detach.
        ChatConfigManager.removeListener(imMsgListener)
    }

    override fun onAttach(activity: FragmentActivity) {
        super.onAttach(activity)
        homeAct = WeakReference(activity)
        ChatConfigManager.addListener(imMsgListener)
    }

    override fun onResume(activity: Activity) {
        super.onResume(activity)
        showAuditResult(homeAct?.get() as? BaseActivity)
    }

    private val imMsgListener by lazy { AuditResultMessageListener(this) }

    private class AuditResultMessageListener(
        private val provider: HostAuditInitProvider
    ) : ChatStateListener() {
        override fun onNewMessage(message: V2TIMMessage?): Boolean {
            // Custom messages from the administrator account
            if (message?.sender == "administrator" && message.elemType == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
                val customBean = ChatMessageUtils.getCustomBean(message)
                // Type 22 carries the host audit result
                if (customBean?.type == 22 && customBean.hostAuditResultBody != null) {
                    putIfSticky("hostaudit@audit_result", customBean.hostAuditResultBody)

                    provider.showAuditResult(provider.homeAct?.get() as? BaseActivity)
                    return true
                }
            }

            return false
        }
    }

}
