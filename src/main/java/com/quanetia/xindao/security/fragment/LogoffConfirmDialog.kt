/*
 * Dialog that asks the user to confirm account cancellation. Cancel only dismisses it. Confirm
 * runs markAccountCancel through requestWithLoading with a loading indicator and, on success,
 * shows LogoffSuccessDialog before dismissing itself. The feedback row navigates away, then
 * dismisses.
 */
package com.quanetia.xindao.security.fragment

import com.quanetia.xindao.feature.http.loginServiceView
import android.os.Bundle
import android.view.View
import androidx.core.content.res.ResourcesCompat
import com.quanetia.ui.bindClick
import com.quanetia.util.DrawableTint
import com.quanetia.xindao.feature.base.ui.dialog.BaseDialogFragment
import com.quanetia.xindao.feature.base.utils.dismissDialogSafely
import com.quanetia.xindao.route.path.RoutePath
import com.quanetia.xindao.route.util.logCode
import com.quanetia.xindao.route.util.requestWithLoading
import com.quanetia.xindao.security.R
import kotlinx.android.synthetic.main.mdr_security_frag_logoff_confirm.*

/**
 * Des: 注销账号确认 Dialog
 */
class LogoffConfirmDialog : BaseDialogFragment() {

    override val layoutId: Int
        get() = R.layout.mdr_security_frag_logoff_confirm

    private fun initFeedbackIcon() {
        // The hex literal is a Long because it is beyond Int range, so toInt() turns it into the
        // ARGB colour int used for the tint.
        val drawable = DrawableTint.tintColor(
            ResourcesCompat.getDrawable(resources, R.drawable.ic_arrow_right, null),
            0xFF678EE7.toInt()
        )
        iv_feedback
            .setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null)
    }

    override fun onViewAttached(view: View, savedInstanceState: Bundle?) {
        super.onViewAttached(view, savedInstanceState)
        initFeedbackIcon()
        btn_logoff_cancel.bindClick {
            // 点击取消
            // 关闭弹窗
            dismissDialogSafely()
        }
        btn_logoff_confirm.bindClick {
            requestWithLoading({
                loginServiceView.markAccountCancel()
            }, {
                // 注销成功，展示成功弹窗
                if (isAdded) {
                    // The success dialog is shown on rootActivity, not on this fragment, so it
                    // outlives this dialog's dismissal. dismissAllowingStateLoss avoids an
                    // exception if the activity state was already saved when the request returns.
                    LogoffSuccessDialog().show(rootActivity)
                    dismissAllowingStateLoss()
                }
                // This runs even when the dialog is no longer added.
                logCode("ZHAQ0004")
            }, showLoading = true)
        }
        iv_feedback.bindClick {
            // 跳转意见反馈
            RoutePath.navigate(rootActivity)
            dismissDialogSafely()
        }
    }
}
