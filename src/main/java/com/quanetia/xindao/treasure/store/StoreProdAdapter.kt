/*
 * Binds one IslandProdBean to a store row: its name, its sized image and its level mark. A bought
 * item shows the bought marker. Any other item shows the buy area with a currency icon and a
 * price.
 */
package com.quanetia.xindao.treasure.store

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quanetia.xindao.entity.island.IslandProdBean
import com.quanetia.xindao.feature.image.getSizedUrl
import com.quanetia.xindao.feature.image.loadImageWithCallback
import com.quanetia.xindao.treasure.R
import com.quanetia.xindao.treasure.getLevelMarkIcon

class StoreProdAdapter : BaseQuickAdapter<IslandProdBean, BaseViewHolder>(R.layout.mdr_island_treasure_item_store) {
    override fun convert(holder: BaseViewHolder, item: IslandProdBean) {
        val llBuy = holder.getView<ViewGroup>(R.id.ll_buy)
        val tvProdName = holder.getView<TextView>(R.id.tv_prod_name)
        val ivProdIcon = holder.getView<ImageView>(R.id.iv_prod_icon)
        val tvProdLevel = holder.getView<ImageView>(R.id.tv_prod_level)
        val ivMarkBought = holder.getView<View>(R.id.iv_mark_bought)

        tvProdName.text = item.name
        // Only isOwner == 1 counts as bought. isInvisible hides the buy area but keeps its space,
        // so rows keep the same layout.
        val bought = item.isOwner == 1
        ivMarkBought.isVisible = bought
        llBuy.isInvisible = bought

        // Gift items get an alpha of zero, so the level mark is transparent but still takes up
        // space. Whether the mark is visible is decided by grade, while the icon comes from level.
        tvProdLevel.alpha = if (item.isGift) 0f else 1f
        if (item.grade.isNullOrEmpty()) {
            tvProdLevel.isVisible = false
        } else {
            tvProdLevel.isVisible = true
            tvProdLevel.setImageResource(item.level.getLevelMarkIcon())
        }

        ivProdIcon.loadImageWithCallback(
            item.img.getSizedUrl(IslandProdBean.getIconSize())
        )

        if (!bought) {
            // The buy area must hold an ImageView at index 0 and a TextView at index 1, or these
            // casts throw.
            val ivIcon = llBuy.getChildAt(0) as ImageView
            val tvVal = llBuy.getChildAt(1) as TextView
            ivIcon.setImageResource(
                when (item.rarityLevel) {
                    1 -> R.drawable.ic_market_shell
                    2 -> R.drawable.ic_balance_star
                    3 -> R.drawable.ic_market_starfish
                    4 -> R.drawable.ic_balance_warmth
                    else -> 0
                }
            )
            // A null virtualCoin sets null text, which TextView shows as empty.
            tvVal.text = item.virtualCoin?.toString()
        }
    }
}
