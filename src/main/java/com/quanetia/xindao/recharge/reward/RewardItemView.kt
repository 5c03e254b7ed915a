/*
 * Presents one reward as a compound view. The init block inflates the item layout into this
 * ConstraintLayout, and bind then fills the name, amount and icon in either a compact or a regular
 * text style. bind only overwrites properties, so it can be called again on the same view.
 */
package com.quanetia.xindao.recharge.reward

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.quanetia.util.dipToPx
import com.quanetia.util.dpToPxRounded
import com.quanetia.xindao.entity.furniture.FurnitureBean
import com.quanetia.xindao.feature.image.loadImage
import com.quanetia.xindao.feature.image.resizeUrl
import com.quanetia.xindao.feature.views.widgets.StrokeTextView
import com.quanetia.xindao.recharge.R

class RewardItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {

    init {
        inflate(context, R.layout.mdr_recharge_widget_item_reward, this)
    }

    fun bind(info: FurnitureBean, small: Boolean = false) {
        val itemName: StrokeTextView = findViewById(R.id.item_name)
        val itemAmount: StrokeTextView = findViewById(R.id.item_amount)
        val itemIcon: ImageView = findViewById(R.id.item_icon)
        // Compact mode uses size 11 for both texts and removes the name's top padding. Regular
        // mode uses 15 and 12 with a 3dp top padding. Left, right and bottom padding are kept in
        // both modes.
        if (small) {
            itemName.setTextSize(11f.dipToPx)
            itemAmount.setTextSize(11f.dipToPx)
            itemName.setPadding(
                itemName.paddingLeft,
                0,
                itemName.paddingRight,
                itemName.paddingBottom
            )
        } else {
            itemName.setTextSize(15f.dipToPx)
            itemAmount.setTextSize(12f.dipToPx)
            itemName.setPadding(
                itemName.paddingLeft,
                3.dpToPxRounded,
                itemName.paddingRight,
                itemName.paddingBottom
            )
        }
        itemName.text = info.product?.name
        // The amount label is the same fixed text for every reward, whatever the bean holds.
        itemAmount.text = "×1"
        // The icon is requested resized to 110dp; a missing product or icon passes null through
        // the safe calls.
        itemIcon.loadImage(
            info.product?.validIcon?.resizeUrl(
                110.dpToPxRounded
            )
        )
    }

}
