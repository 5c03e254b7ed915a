/*
 * Fills in the recharge guide screen's tip texts. When the view is set up, the third tip gets a
 * bold, clickable tail that opens a feedback QR code. Once data is being observed, the first tip
 * is rewritten whenever the view model's currency type changes.
 */
package com.quanetia.xindao.recharge

import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.StyleSpan
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.quanetia.xindao.feature.base.ui.KodeinViewElement
import com.quanetia.cookielib.observe
import com.quanetia.util.openQqQrCode
import com.quanetia.xindao.feature.base.ui.vc.BaseViewController
import com.quanetia.xindao.route.util.getHomeConfig2

internal class RechargeGuideVC(parent: KodeinViewElement) :
    BaseViewController(parent, R.layout.mdr_recharge_vc_guide) {

    /**
     * The view model is resolved lazily, on first access, which happens when observeData
     * subscribes to it.
     */
    private val viewModel by lazy { getViewModel(RechargeVM::class.java) }

    override fun initView() {
        super.initView()
        setupFeedbackText()
    }

    private fun setupFeedbackText() {
        // In this 20-character string, index 13 is where "点击此进行反馈" begins and index 10 is where
        // "可以" begins.
        val tip = "3. 充值如遇问题，可以 点击此进行反馈"
        val spannableString = SpannableString(tip)

        // 设置加粗效果
        spannableString.setSpan(
            StyleSpan(Typeface.BOLD),
            13,
            spannableString.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // 设置点击效果
        val clickableSpan = object : ClickableSpan() {
            // This looks up the first link config whose name contains "反馈" and passes its key on.
            // If the config is null or nothing matches, the tap does nothing.
            override fun onClick(widget: View) {
                // 处理点击事件，跳转到反馈页面
                getHomeConfig2().value?.linkConfigList?.find { it.name?.contains("反馈") == true }
                    ?.let {
                        hostActivity.openQqQrCode(it.key)
                    }
            }

            // super is not called, so the span removes the underline and also keeps the text's
            // normal colour instead of the link colour.
            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
            }
        }

        // The clickable range starts at 10 while the bold range starts at 13, so "可以 " responds to
        // taps but is not bold.
        spannableString.setSpan(
            clickableSpan,
            10,
            spannableString.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        rootView.findViewById<AppCompatTextView>(R.id.tv_guide_third).text = spannableString
        // Without LinkMovementMethod the TextView never hands taps to the ClickableSpan, and the
        // transparent highlight hides the press colour.
        rootView.findViewById<AppCompatTextView>(R.id.tv_guide_third).movementMethod = LinkMovementMethod.getInstance()
        rootView.findViewById<AppCompatTextView>(R.id.tv_guide_third).highlightColor = Color.TRANSPARENT

    }

    override fun observeData() {
        super.observeData()
        // A currency type of 3 selects the 海星 wording, and any other value selects 贝壳.
        observe(viewModel.currencyType) {
            rootView.findViewById<AppCompatTextView>(R.id.tv_guide_first).text = if (it == 3) {
                "1. 由于苹果政策限制，安卓端充值的海星无法在iOS设备上使用。"
            } else {
                "1. 由于苹果政策限制，安卓端充值的贝壳无法在iOS设备上使用。"
            }
        }
    }
}
