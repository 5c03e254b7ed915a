package com.quanetia.xindao.message.view

import androidx.fragment.app.FragmentActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quanetia.xindao.entity.message.MessageBean
import com.quanetia.xindao.message.R
import com.quanetia.xindao.message.model.MessageListViewModel

/** A category's messages: the text and description, what each is attached to, and where a click on each part leads. */
class MessageListAdapter(
    private val activity: FragmentActivity,
    private val viewModel: MessageListViewModel
) : BaseQuickAdapter<MessageBean, BaseViewHolder>(R.layout.mdr_message_item) {

    override fun convert(holder: BaseViewHolder, item: MessageBean) {
        holder.setText(R.id.subtitle, item.desc)
        holder.setText(R.id.content, item.content)
        item.bindMessage(holder.itemView)
        item.initClick(holder.itemView, activity, viewModel)
    }
}
