/*
 * Binds each TopicBean to a settle row layout, with load-more support from the BaseQuickAdapter
 * library's LoadMoreModule.
 */
package com.quanetia.xindao.topic.settle

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quanetia.widgets.rounded.RoundedImageView
import com.quanetia.xindao.entity.topic.TopicBean
import com.quanetia.xindao.feature.image.loadImage
import com.quanetia.xindao.topic.R

class TopicSettleAdapter :
    BaseQuickAdapter<TopicBean, BaseViewHolder>(R.layout.mdr_topic_item_topic_settle),
    LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: TopicBean) {
        item.run {
            holder.itemView.findViewById<TextView>(R.id.title).text = name
            // Prefers the latest message text, so an item with latestMsgContent empty or null
            // falls back to its desc.
            holder.itemView.findViewById<TextView>(R.id.desc).text =
                if (latestMsgContent.isNullOrEmpty()) desc else latestMsgContent
            val img = holder.itemView.findViewById<RoundedImageView>(R.id.img)
            // Inside run, the local img is the view, so this.img is needed to reach the item's
            // image field.
            img.loadImage(this.img)
        }
    }
}
