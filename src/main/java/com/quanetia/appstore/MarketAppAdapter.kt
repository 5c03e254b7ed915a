package com.quanetia.appstore

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quanetia.util.R

/** One row per store: its icon and name. */
class MarketAppAdapter(layoutResId: Int, data: List<MarketAppInfo>) :
    BaseQuickAdapter<MarketAppInfo, BaseViewHolder>(layoutResId, data.toMutableList()) {

    override fun convert(holder: BaseViewHolder, item: MarketAppInfo) {
        holder.getView<ImageView>(R.id.iv_market_icon).setImageDrawable(item.icon)
        holder.setText(R.id.tv_market_name, item.label)
    }
}
