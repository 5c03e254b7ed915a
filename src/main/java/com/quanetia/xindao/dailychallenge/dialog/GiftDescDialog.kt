/*
 * Fills a dialog fragment with gift items decoded from the JSON string under the "extras_arg"
 * argument, then writes a sentence with the gift's name in colour and bold. onViewReady builds
 * this content and onViewAttached wires the confirm button to close the dialog. If the JSON is
 * missing, fails to parse or holds no items, the dialog keeps its layout's default content.
 */
package com.quanetia.xindao.dailychallenge.dialog

import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.google.android.flexbox.FlexboxLayout
import com.quanetia.ui.click
import com.quanetia.util.json.GsonHelper
import com.quanetia.xindao.dailychallenge.R
import com.quanetia.xindao.dailychallenge.view.GiftItemView
import com.quanetia.xindao.entity.challenge.GiftWrapBean
import com.quanetia.xindao.feature.base.ui.dialog.BaseDialogFragment
import com.quanetia.xindao.feature.base.utils.dismissDialogSafely

class GiftDescDialog : BaseDialogFragment() {

    override val layoutId: Int
        get() = R.layout.mdr_dailychallenge_dialog_gift_desc

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        super.onViewReady(view, savedInstanceState)
        // The gift data arrives as a JSON-encoded GiftWrapBean in the arguments
        val json = arguments?.getString("extras_arg")
        // Any parse exception becomes null, so a malformed argument leaves the dialog unfilled
        // instead of crashing.
        val wrapBean = try {
            GsonHelper.getGson().fromJson(json, GiftWrapBean::class.java)
        } catch (e: Exception) {
            null
        }
        val list = wrapBean?.list ?: return
        if (list.isEmpty()) return
        // Cleared only after a non-empty list is parsed, so a later onViewReady on this instance
        // does not add the items again.
        requireView().findViewById<FlexboxLayout>(R.id.ll_gift_container).removeAllViews()
        list.forEach {
            // Each item gets its own GiftItemView, built on the host activity and added to the
            // flexbox container at wrap-content size.
            val itemView = GiftItemView(hostActivity)
            itemView.bind(it)
            requireView().findViewById<FlexboxLayout>(R.id.ll_gift_container)
                .addView(itemView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }

        SpannableStringBuilder().let {
            it.append("挑战成功后可获得")
            // start marks where the name begins. For example, the 8-character prefix gives start
            // 8, and a 3-character name makes both spans cover 8 to 11. A null name gives an empty
            // span.
            val start = it.length

            it.append(wrapBean?.name.orEmpty())
            it.setSpan(
                ForegroundColorSpan(0xff7eacff.toInt()),
                start,
                it.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            it.setSpan(StyleSpan(Typeface.BOLD), start, it.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            requireView().findViewById<TextView>(R.id.tv_gift_name).text = it
        }
    }

    override fun onViewAttached(view: View, savedInstanceState: Bundle?) {
        super.onViewAttached(view, savedInstanceState)
        requireView().findViewById<Button>(R.id.btn_confirm).click {
            dismissDialogSafely()
        }
    }
}
