/*
 * Shared binding helpers for order-creation pages, all reading AddVM state. bindContentTag fills a
 * two-child container with the chosen content tag's text and a chat-mode icon. populateAgeLevels
 * lists the previously picked age ranges using the labels stored while they were chosen.
 */
package com.quanetia.xindao.im.make.frag

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.quanetia.cookielib.createViewModel
import com.quanetia.widgets.svga.AssetsSVGAImageView
import com.quanetia.xindao.feature.base.ui.frag.BaseFrag
import com.quanetia.xindao.im.R
import com.quanetia.xindao.im.make.AddVM

/**
 * Des: 创建订单页面父类
 */
abstract class MakeOrderBaseFrag : BaseFrag() {

    protected val viewModel by lazy { requireParentFragment().createViewModel(AddVM::class.java) }

    protected fun bindContentTag(container: ViewGroup) {
        val confMeta = viewModel.groupConf()
        // If the config is null or no entry matches contentTagId, the text view gets null.
        val contentMeta = confMeta?.contentList?.firstOrNull { it.id == viewModel.contentTagId()}
        (container.getChildAt(0) as? TextView)?.text =
            contentMeta?.content

        // A chat mode of 2 picks the voice or online image. Group type 1 uses static drawables,
        // and any other type plays an SVGA asset.
        val isOnline = viewModel.chatMode().value == 2
        val svgaView = container.getChildAt(1) as? AssetsSVGAImageView
        if (viewModel.groupType() == 1) {
            svgaView?.setImageResource(if (isOnline) R.drawable.ic_group_chat_voice else R.drawable.ic_group_chat_text)
        } else {
            svgaView?.loadAsset(if (isOnline)  "group/ic_group_online.svga" else "group/ic_group_online_text.svga")
        }
    }

    protected fun populateAgeLevels(container: ViewGroup) {
        container.removeAllViewsInLayout()
        viewModel.selectedAges().forEach {
            val itemView = LayoutInflater.from(context)
                .inflate(R.layout.mdr_im_item_age_level, container, false)
            container.addView(itemView)
            // Labels are filled by AgeSelectBaseFrag.populateAgeItems. An age with no stored label
            // leaves its item text null.
            val ageLabel = viewModel.ageLabels()[it]
            (itemView as? TextView)?.text = ageLabel
        }
    }

}
