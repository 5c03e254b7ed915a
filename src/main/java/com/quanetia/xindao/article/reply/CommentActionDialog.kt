package com.quanetia.xindao.article.reply

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.TextView
import androidx.core.view.isVisible
import com.quanetia.xindao.article.R
import com.quanetia.xindao.entity.postcard.PostcardComment
import com.quanetia.xindao.route.util.getUserInfo

/** The actions on a comment of the article's comment list (long press): its writer deletes it, others report, reply or block. */
class CommentActionDialog(
    context: Context,
    private val comment: PostcardComment,
    private val report: (PostcardComment) -> Unit,
    private val reply: (PostcardComment) -> Unit,
    private val delete: (PostcardComment) -> Unit,
    private val addBlackList: (PostcardComment) -> Unit,
) : Dialog(context, R.style.BaseMdrDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.mdr_article_dialog_comment_action)
        val isMe = comment.userUuid == getUserInfo()?.uuid
        listOf(R.id.tv_report to report, R.id.tv_reply to reply, R.id.tv_add_blacklist to addBlackList, R.id.tv_delete to delete)
            .forEach { (id, action) ->
                findViewById<TextView>(id).isVisible = (id == R.id.tv_delete) == isMe
                findViewById<TextView>(id).setOnClickListener { action(comment); dismiss() }
            }
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
    }
}
