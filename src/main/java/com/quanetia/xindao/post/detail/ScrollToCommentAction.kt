/*
 * Scrolls the comment list to one comment and can open its reply dialog. The pair holds the
 * comment's index in the view model list and a mode. Mode 2 also parses the message attachment
 * JSON from the launching intent and passes the comment to a CommentListDialog.
 */
package com.quanetia.xindao.post.detail

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.quanetia.util.json.GsonHelper
import com.quanetia.xindao.entity.message.MessageAttachBean
import com.quanetia.xindao.post.R
import com.quanetia.xindao.post.detail.reply.CommentListDialog

class ScrollToCommentAction(
    private val act: PostDetailAct,
    private val pair: Pair<Int, Int>
) : () -> Unit {

    override fun invoke() {
        scrollAndShowReply()
    }

    private fun scrollAndShowReply() {
        act.findViewById<RecyclerView>(R.id.rv_commend)
            .scrollToPosition(pair.first + act.adapterOf().headerLayoutCount)
        if (pair.second == 2) {
            val comment = act.viewModelOf().list.value?.getOrNull(pair.first)
            // A parse exception yields null instead of failing, so the dialog can still open
            // without attachment data.
            val msgAttachBean: MessageAttachBean? = try {
                GsonHelper.getGson().fromJson(act.intent?.getStringExtra("extras_data"), MessageAttachBean::class.java)
            } catch (e: Exception) {
                null
            }
            // Only a message type of 48 sets the flag, and a null attachment gives false.
            val isFromMsgDetail = msgAttachBean?.msgType == 48
            // Nothing opens if the index is outside the loaded list or the list is null.
            comment?.let {
                CommentListDialog().apply {
                    arguments = Bundle().also {
                        it.putString("extras_arg", GsonHelper.toJson(comment))
                        it.putBoolean("extras_style", isFromMsgDetail)
                        it.putString("extras_data", msgAttachBean?.id)
                    }
                }.show(act)
            }
        }
    }
}
