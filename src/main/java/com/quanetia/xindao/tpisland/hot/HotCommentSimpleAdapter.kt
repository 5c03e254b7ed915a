/*
 * Binds each HotCommentBean into a compact row with a mark image chosen by type, the title and the
 * count text; unlike HotCommentAdapter it has no load-more support.
 */
package com.quanetia.xindao.tpisland.hot

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quanetia.cookielib.makeGone
import com.quanetia.cookielib.makeVisible
import com.quanetia.xindao.entity.island.HotCommentBean
import com.quanetia.xindao.tpisland.R

class HotCommentSimpleAdapter :
    BaseQuickAdapter<HotCommentBean, BaseViewHolder>(R.layout.mdr_topicisland_item_hotcontent) {

    override fun convert(holder: BaseViewHolder, item: HotCommentBean) {
        val ivMark = holder.getView<ImageView>(R.id.iv_mark)
        val tvTitle = holder.getView<TextView>(R.id.tv_title)
        // Every branch sets visibility because holders are recycled: type 2 shows the travel mark,
        // type 3 hides it, and type 1 or any other type shows the topic mark.
        when (item.type) {
            2 -> {
                ivMark.makeVisible()
                ivMark.setImageResource(R.drawable.ic_mark_travel_light)
            }
            3 -> ivMark.makeGone()
            else -> {
                ivMark.makeVisible()
                ivMark.setImageResource(R.drawable.ic_mark_topic_light)
            }
        }
        tvTitle.text = item.title
        holder.setText(R.id.tv_amount, item.countStr)
    }
}
