/*
 * Shows or hides the snail bubble from the letter list in PostcardBoxVM, counting on each update
 * the letters whose delivery time is later than the device clock.
 */
package com.quanetia.xindao.postcard.ui

import android.widget.TextView
import androidx.core.view.isVisible
import com.quanetia.cookielib.observe
import com.quanetia.xindao.feature.base.ui.KodeinViewElement
import com.quanetia.xindao.feature.base.ui.vc.BaseViewController
import com.quanetia.xindao.postcard.PostcardBoxVM
import com.quanetia.xindao.postcard.R

/**
 * The snail's bubble on the mailbox: how many letters are still on their way to me.
 */
class SnailBubbleVC(parent: KodeinViewElement) : BaseViewController(parent, R.layout.mdr_postcard_vc_snail) {

    private val viewModel by lazy { getViewModel(PostcardBoxVM::class.java) }

    override fun initView() {
        observe(viewModel.receiveLetters) { letters ->
            val now = System.currentTimeMillis()
            // A null list counts as empty, so the bubble hides. The count uses the device clock,
            // not the server time the letter carries.
            val onWay = letters.orEmpty().count { it.deliveryTime > now }
            rootView.isVisible = onWay > 0
            rootView.findViewById<TextView>(R.id.tv_snail_bubble).text = "有${onWay}封信正在路上"
        }
    }
}
