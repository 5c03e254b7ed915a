/*
 * Dialog shown after the account is cancelled. It displays a message whose leading characters are
 * coloured and bold. Any dismissal, including the confirm button, exits the app through onDismiss.
 */
package com.quanetia.xindao.security.fragment

import android.content.DialogInterface
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import com.quanetia.ui.bindClick
import com.quanetia.xindao.feature.base.ui.dialog.BaseDialogFragment
import com.quanetia.xindao.feature.base.utils.dismissDialogSafely
import com.quanetia.xindao.route.util.exitApp
import com.quanetia.xindao.security.R
import kotlinx.android.synthetic.main.mdr_security_frag_logoff_success.*

/**
 * Des: 注销账号-成功 Dialog
 */
class LogoffSuccessDialog : BaseDialogFragment() {

    override val layoutId: Int
        get() = R.layout.mdr_security_frag_logoff_success

    private fun initMessageText() {
        val messageText = getString(R.string.mdr_logoff_attention)
        val styledMessage = SpannableString(messageText).apply {
            // Both spans cover at most the first 17 characters. coerceAtMost clamps the end to the
            // length, so a 10-character string is spanned 0..10 instead of throwing.
            setSpan(
                ForegroundColorSpan(0xFF346BE7.toInt()),
                0, 17.coerceAtMost(length),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            setSpan(
                StyleSpan(Typeface.BOLD),
                0, 17.coerceAtMost(length),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        tv_content.text = styledMessage
    }

    override fun onViewAttached(view: View, savedInstanceState: Bundle?) {
        initMessageText()

        btn_confirm.bindClick {
            // 成功弹窗-确认
            dismissDialogSafely()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The exit sits in onDismiss rather than in the button handler, so every path that
        // dismisses this dialog leads to exitApp.
        exitApp(rootActivity)
    }
}
