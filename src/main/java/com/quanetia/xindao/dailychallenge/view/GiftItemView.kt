/*
 * Shows one reward as a vertical, horizontally centred stack. The layout is inflated into the view
 * once, in init, and bind fills the icon from validIcon and the name.
 */
package com.quanetia.xindao.dailychallenge.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.quanetia.xindao.dailychallenge.R
import com.quanetia.xindao.entity.furniture.FurnitureInfo
import com.quanetia.xindao.feature.image.loadImage

/** One reward of a challenge in the gift dialog: its icon over its name. */
class GiftItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        inflate(context, R.layout.mdr_dailychallenge_view_gift_item, this)
    }

    /**
     * Only rewrites the inflated children, so the view can be bound again with another reward.
     */
    fun bind(bean: FurnitureInfo) {
        findViewById<ImageView>(R.id.iv_gift_icon).loadImage(bean.validIcon)
        findViewById<TextView>(R.id.tv_gift_name).text = bean.name
    }
}
