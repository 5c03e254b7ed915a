/*
 * Shows a notice that a themed island was cancelled, using BaseDialogFragment with the shared
 * confirm layout. onViewReady reads the name passed under "extras_arg", styles the title and
 * description, hides the left button and relabels the right one. onViewAttached wires both buttons
 * to dismiss the fragment, so closing the dialog is a click's only effect.
 */
package com.quanetia.xindao.im.order

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.quanetia.cookielib.makeGone
import com.quanetia.xindao.feature.base.ui.dialog.BaseDialogFragment
import com.quanetia.xindao.im.R

/**
 * 浮岛已取消提示
 */
class IslandCancelledDialog : BaseDialogFragment() {

    override val layoutId: Int
        get() = R.layout.mdr_im_dialog_confirm

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        super.onViewReady(view, savedInstanceState)
        // If the arguments bundle or the key is missing, this falls back to an empty string, so
        // the description starts directly with the newline.
        val content = this.arguments?.getString("extras_arg") ?: ""
        val messageFormat = "主题浮岛已取消"
        val spanText = SpannableString(messageFormat).also {
            it.setSpan(StyleSpan(Typeface.BOLD), 0, it.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        // The name comes first, so spans from 0 to content.length mark only it. For "Club" (length
        // 4), bold and color cover indices 0–3, and the sentence after the newline stays plain.
        val desFormat = "${content}\n很抱歉，唤鲸者因故无法主持，浮岛已取消"
        val desSpanText = SpannableString(desFormat).also {
            it.setSpan(StyleSpan(Typeface.BOLD), 0, content.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            it.setSpan(
                ForegroundColorSpan(Color.parseColor("#7EACFF")), 0, content.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        requireView().findViewById<Button>(R.id.btn_left).makeGone()
        requireView().findViewById<Button>(R.id.btn_right).text = "好的"
        requireView().findViewById<TextView>(R.id.tv_title).text = spanText
        requireView().findViewById<TextView>(R.id.tv_content).text = desSpanText
    }

    override fun onViewAttached(view: View, savedInstanceState: Bundle?) {
        super.onViewAttached(view, savedInstanceState)
        requireView().findViewById<Button>(R.id.btn_left).setOnClickListener { view ->
            dismissOnLeftClick(this, view)
        }
        requireView().findViewById<Button>(R.id.btn_right).setOnClickListener { view ->
            dismissOnRightClick(this, view)
        }
    }

    /**
     * The isAdded check skips dismissing a detached fragment. dismissAllowingStateLoss lets the
     * dismiss go through even after the host has saved its state.
     */
    private fun dismissOnLeftClick(dialogFragment: IslandCancelledDialog, v: View?) {
        if (dialogFragment.isAdded) {
            dialogFragment.dismissAllowingStateLoss()
        }
    }

    private fun dismissOnRightClick(dialogFragment: IslandCancelledDialog, v: View?) {
        if (dialogFragment.isAdded) {
            dialogFragment.dismissAllowingStateLoss()
        }
    }
}
