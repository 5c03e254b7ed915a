/*
 * Fills the rule dialog's header text with a sentence whose middle phrase is a tappable link.
 * Tapping the link opens a TopTipsPop anchored to the header text view, showing an explanatory
 * sentence. All setup happens in onCreated, after the base controller has run its own creation.
 * The text view is looked up from rootView each time it is used.
 */
package com.quanetia.xindao.treasure.rule

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import com.quanetia.util.dpToPxRounded
import com.quanetia.xindao.feature.base.ui.dialog.BaseDialogFragment
import com.quanetia.xindao.feature.base.ui.vc.BaseViewController
import com.quanetia.xindao.treasure.R
import com.quanetia.xindao.treasure.widget.TopTipsPop

class RuleHeaderVC(parent: BaseDialogFragment) :
    BaseViewController(parent, R.layout.mdr_island_treasure_header_rule) {

    override fun onCreated() {
        super.onCreated()

        val spannableStringBuilder = SpannableStringBuilder().apply {
            append("\t\t小小心岛是依照 ")
            // The offset taken before the phrase is appended marks where the span starts, so the
            // range from start to length covers exactly the linked phrase.
            val start = length
            append("情绪认知理论")
            setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {

                    // The parent dialog is cast to Fragment for the popup, which gets a
                    // transparent background and offsets of 54 dp and 50 dp converted to pixels.
                    TopTipsPop(
                        getParent() as Fragment,
                        "情绪是环境、生理、认知共同作用的结果，而认知过程是决定情绪状态的关键因素。"
                    ).setPopupGravity(Gravity.TOP)
                        .setBackgroundColor(0)
                        .setOffsetX(54.dpToPxRounded())
                        .setOffsetY(50.dpToPxRounded())
                        .showPopupWindow(rootView.findViewById<AppCompatTextView>(R.id.tv_rule_header))
                }

                override fun updateDrawState(ds: TextPaint) {
                    // The color literal is a Long because it exceeds Int range, so toInt keeps the
                    // same ARGB bits as an opaque color.
                    ds.color = 0xff328bff.toInt()
                    ds.isUnderlineText = true
                }
            }, start, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            append(" 模拟的心理世界。岛上的居民和你一样，每天会遇到各种事情，产生不同情绪。你将与它们一同经历生活的历练，在事件中提升情绪能力，从而更深刻的认识情绪、了解自己。")
        }
        rootView.findViewById<AppCompatTextView>(R.id.tv_rule_header)
            .setText(spannableStringBuilder)
        // A ClickableSpan only receives taps when the view uses LinkMovementMethod, and the
        // transparent highlight hides the background otherwise drawn on the pressed link.
        rootView.findViewById<AppCompatTextView>(R.id.tv_rule_header).movementMethod =
            LinkMovementMethod.getInstance()
        rootView.findViewById<AppCompatTextView>(R.id.tv_rule_header).highlightColor = Color.TRANSPARENT
    }

}
