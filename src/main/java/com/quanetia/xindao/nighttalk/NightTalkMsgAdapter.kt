/*
 * Binds each night-talk record into one row that holds a question view and up to two answer views.
 * Each answer view is shown or hidden by the record's handle status and the answers present. The
 * question view is always shown. The click listener is stored in a field and handed to all three
 * views on every bind, so a listener set later reaches rows only when they are bound again.
 */
package com.quanetia.xindao.nighttalk

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quanetia.cookielib.makeGone
import com.quanetia.cookielib.makeVisible
import com.quanetia.xindao.entity.nighttalk.NightTalkRecordBean
import com.quanetia.xindao.nighttalk.widget.BaseMsgHolderView
import com.quanetia.xindao.nighttalk.widget.EggMsgHolderView
import com.quanetia.xindao.nighttalk.widget.UserMsgHolderView

class NightTalkMsgAdapter :
    BaseQuickAdapter<NightTalkRecordBean, BaseViewHolder>(R.layout.mdr_nighttalk_item_message),
    LoadMoreModule {

    private var itemClickListener: BaseMsgHolderView.MsgHolderListener? = null

    override fun convert(holder: BaseViewHolder, item: NightTalkRecordBean) {
        val questionView = holder.getView<UserMsgHolderView>(R.id.question)
        val answerOneView = holder.getView<EggMsgHolderView>(R.id.answer1)
        val answerTwoView = holder.getView<EggMsgHolderView>(R.id.answer2)
        // Subtracting the header count makes the first data row index 0; for example, with one
        // header, adapter position 3 gives index 2.
        val index = holder.bindingAdapterPosition - headerLayoutCount
        // The last argument is 0 for the question, 1 for the first answer and 2 for the second
        // answer.
        questionView.showMsg(item, index, 0)
        questionView.setOnItemClickListener(itemClickListener)
        val answerDataOne = item.answers?.getOrNull(0)
        // A missing first answer or a "PREPARE" status hides the first answer.
        if (answerDataOne == null || item.handleStatus == "PREPARE") {
            answerOneView.makeGone()
        } else {
            answerOneView.makeVisible()
            answerOneView.showMsg(item, index, 1)
        }
        // The listener is set even on a hidden view, so it is already in place if a later bind
        // shows the view.
        answerOneView.setOnItemClickListener(itemClickListener)
        val answerDataTwo = item.answers?.getOrNull(1)
        // The second answer also stays hidden while the first answer's status is "BEGIN" or
        // "RUNNING".
        if (answerDataTwo == null || item.handleStatus == "PREPARE" ||
            answerDataOne?.answerStatus == "BEGIN" ||
            answerDataOne?.answerStatus == "RUNNING"
        ) {
            answerTwoView.makeGone()
        } else {
            answerTwoView.makeVisible()
            answerTwoView.showMsg(item, index, 2)
        }
        answerTwoView.setOnItemClickListener(itemClickListener)
    }

    fun setItemClickListener(listener: BaseMsgHolderView.MsgHolderListener?) {
        itemClickListener = listener
    }
}
