/*
 * Shows a bottom dialog that cannot be cancelled and asks the user a second time to accept the
 * privacy terms, offering only agree or exit. onViewAttached blocks cancelling, fills the warning
 * text from an HTML string, wires both buttons and then calls setupPrivacyLinks, which styles two
 * fixed ranges of another string and makes them open web pages through WebRouter. Agreeing runs
 * the deferred initialization and stores privacy_has_agree; declining records an event and exits
 * the app.
 */
package com.quanetia.xindao.login.ui

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.text.HtmlCompat
import com.quanetia.storage.writeAppValue
import com.quanetia.ui.bindClick
import com.quanetia.xindao.feature.base.ui.dialog.BaseBottomDialog
import com.quanetia.xindao.feature.base.utils.dismissDialogSafely
import com.quanetia.xindao.login.R
import com.quanetia.xindao.route.path.WebRouter
import com.quanetia.xindao.route.util.exitApp
import com.quanetia.xindao.route.util.initAppServices
import com.quanetia.xindao.route.util.recordEvent
import com.quanetia.xindao.route.util.umengInit
import kotlinx.android.synthetic.main.mdr_login_frag_privacy_attention.*

/**
 * 隐私政策再次确认弹窗
 */
class PrivacyAttentionDialog : BaseBottomDialog() {

    override fun onViewAttached(view: View, savedInstanceState: Bundle?) {
        // These three settings together keep both the back key and a tap outside from closing the
        // dialog, so the user must press one of the two buttons.
        isCancelable = false
        dialog?.setCancelable(false)
        dialog?.setCanceledOnTouchOutside(false)
        view.findViewById<AppCompatTextView>(R.id.tv_warn).text =
            HtmlCompat.fromHtml(getString(R.string.mdr_privacy_reconfirm), HtmlCompat.FROM_HTML_MODE_LEGACY)
        btn_right.bindClick {
            // Agree path: umengInit() and initAppServices() run only here, after consent, and
            // privacy_has_agree is then stored as true so the choice persists.
            umengInit()
            initAppServices()
            writeAppValue("privacy_has_agree", true)
            dismissDialogSafely()
            recordEvent("DLZC0011")
        }
        btn_left.bindClick {
            // The event is recorded first, before the dialog is dismissed and exitApp closes the
            // app through rootActivity.
            recordEvent("DLZC0012")
            dismissDialogSafely()
            exitApp(rootActivity)
        }
        setupPrivacyLinks()
    }

    /**
     * 给协议部分设置不同颜色
     * （用户服务协议和用户隐私政策）
     */
    private fun setupPrivacyLinks() {
        // The span offsets below are hard-coded character indices into this string, so editing or
        // translating mdr_privacy_read_attention means updating them; an end past the text length
        // makes setSpan throw IndexOutOfBoundsException.
        val text = getString(R.string.mdr_privacy_read_attention)
        val spannable = SpannableString(text)
        // 用户服务协议部分：从索引7到索引13（不包含13）
        spannable.setSpan(
            ForegroundColorSpan(0xFF6395FB.toInt()),
            7, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // 加粗第一个协议链接（使用StyleSpan）
        spannable.setSpan(
            StyleSpan(Typeface.BOLD),
            7, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // 用户隐私政策部分：从索引14到索引20（不包含20）
        spannable.setSpan(
            ForegroundColorSpan(0xFF6395FB.toInt()),
            14, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // 加粗第二个协议链接（使用StyleSpan）
        spannable.setSpan(
            StyleSpan(Typeface.BOLD),
            14, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // 设置点击事件
        // 用户服务协议点击事件
        val clickableSpan1 = object : ClickableSpan() {
            override fun onClick(widget: View) {
                WebRouter.openWeb(
                    rootActivity,
                    "https://www.app.example/terms_of_service.html"
                )
            }

            // Overriding updateDrawState replaces ClickableSpan's default link styling, which
            // would otherwise apply the link color and an underline.
            override fun updateDrawState(ds: TextPaint) {
                ds.color = 0xFF6395FB.toInt()
                ds.isUnderlineText = false // 移除下划线
            }
        }
        // Uses the same 7..13 range as the color and bold spans, so all of the highlighted text
        // can be tapped.
        spannable.setSpan(clickableSpan1, 7, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // 用户隐私政策点击事件
        val clickableSpan2 = object : ClickableSpan() {
            override fun onClick(widget: View) {
                WebRouter.openWeb(
                    rootActivity,
                    "https://www.app.example/privacy_policy.html"
                )
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = 0xFF6395FB.toInt()
                ds.isUnderlineText = false // 移除下划线
            }
        }
        spannable.setSpan(clickableSpan2, 14, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // 设置文本
        view!!.findViewById<TextView>(R.id.tv_link).let {
            it.text = spannable
            // Without LinkMovementMethod the TextView does not route touches to the
            // ClickableSpans, so the links would not respond.
            it.movementMethod = LinkMovementMethod.getInstance()
            // A transparent highlight hides the colored background that otherwise appears on a
            // span while it is pressed.
            it.highlightColor = Color.TRANSPARENT

        }
    }

    override val layoutId: Int
        get() = R.layout.mdr_login_frag_privacy_attention
}
