package com.quanetia.xindao.dailychallenge.mood

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quanetia.xindao.dailychallenge.R
import com.quanetia.xindao.entity.challenge.ChallengeSubDetail
import com.quanetia.xindao.feature.image.loadImage

/**
 * The recommended challenges under the mood warehouse; [setLoading] gives the rows the light text
 * the content controller uses on its dark loading background.
 */
class WarehouseAdapter : BaseQuickAdapter<ChallengeSubDetail, BaseViewHolder>(R.layout.mdr_dailychallenge_item_warehouse) {

    private var loading = false

    fun setLoading(isLoading: Boolean) {
        if (loading == isLoading) return
        loading = isLoading
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder, item: ChallengeSubDetail) {
        holder.setText(R.id.tv_title, item.title)
        holder.setTextColor(R.id.tv_title, if (loading) 0xFFFEFEFE.toInt() else 0xFF333333.toInt())
        holder.getView<ImageView>(R.id.iv_cover).loadImage(item.homeImg)
        // A joined challenge has its user record; only the others offer to join.
        holder.setGone(R.id.btn_join, !item.userChallengeInfo?.id.isNullOrEmpty())
    }
}
