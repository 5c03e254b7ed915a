/*
 * Bottom-sheet dialog that shows one comment's author nickname and text, plus actions on it chosen
 * by whether the current user wrote it. The caller passes four callbacks, and each action button
 * calls its own callback with the same comment, then closes the dialog. Window setup and
 * setContentView come first, because the view lookups below only resolve after the layout is set.
 */
package com.quanetia.xindao.travel.comment

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.quanetia.ui.setLifecycleClickListener
import com.quanetia.widgets.text.BottomLinedTextView
import com.quanetia.xindao.entity.IBaseComment
import com.quanetia.xindao.route.util.getUserInfo
import com.quanetia.xindao.travel.R

class ReplyOperateDialog(
    context: Context,
    private val comment: IBaseComment,
    private val report: (IBaseComment) -> Unit,
    private val reply: (IBaseComment) -> Unit,
    private val delete: (IBaseComment) -> Unit,
    private val addBlackList: (IBaseComment) -> Unit,
) : Dialog(context, R.style.BaseMdrDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the dialog has no window, the animation, gravity and size settings are skipped
        // without error.
        window?.let {
            it.setWindowAnimations(R.style.BottomDialogAnim)
            it.setGravity(Gravity.BOTTOM)
            // The dialog spans the full screen width, is only as tall as its content, and sits at
            // the bottom.
            it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        setContentView(R.layout.mdr_travel_dialog_reply_operate)
        // 回复内容关联用户
        findViewById<TextView>(R.id.tv_content_user).text = comment.author?.nickName
        // 回复内容
        findViewById<TextView>(R.id.tv_content_text).text = comment.textContent

        // The comment's own author may only delete it; others may report, reply or block
        val isMe = getUserInfo()?.uuid?.let { it == comment.author?.uuid } ?: false
        // If the current user info has no uuid, the comment never counts as the user's own.
        val tvDelete = findViewById<BottomLinedTextView>(R.id.tv_delete)
        // Delete and the other three actions use opposite visibility, so only one of the two
        // groups is ever shown.
        tvDelete.visibility = if (isMe) View.VISIBLE else View.GONE
        val tvReport = findViewById<BottomLinedTextView>(R.id.tv_report)
        tvReport.visibility = if (isMe) View.GONE else View.VISIBLE
        val tvReply = findViewById<BottomLinedTextView>(R.id.tv_reply)
        tvReply.visibility = if (isMe) View.GONE else View.VISIBLE
        val tvAddBlacklist = findViewById<BottomLinedTextView>(R.id.tv_add_blacklist)
        tvAddBlacklist.visibility = if (isMe) View.GONE else View.VISIBLE

        // Cancel closes the dialog without calling any callback.
        findViewById<TextView>(R.id.tv_cancel).setLifecycleClickListener {
            dismiss()
        }
        tvDelete.setLifecycleClickListener {
            // The callback runs before dismiss(), so it fires while the dialog is still showing.
            delete(comment)
            dismiss()
        }
        // 举报
        tvReport.setLifecycleClickListener {
            report(comment)
            dismiss()
        }
        tvReply.setLifecycleClickListener {
            reply(comment)
            dismiss()
        }
        tvAddBlacklist.setLifecycleClickListener {
            addBlackList(comment)
            dismiss()
        }
    }
}
