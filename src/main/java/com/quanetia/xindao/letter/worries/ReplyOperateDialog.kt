/*
 * Shows a bottom sheet for one letter comment, with its author name and text and the actions
 * report, reply, add to blacklist and cancel. Report, reply and blacklist each pass the comment to
 * the matching callback from the caller and then close the dialog, while cancel only closes it.
 * All views are set up in onCreate, so nothing is bound until the dialog is first shown.
 */
package com.quanetia.xindao.letter.worries

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.quanetia.ui.setLifecycleClickListener
import com.quanetia.widgets.text.BottomLinedTextView
import com.quanetia.xindao.entity.letter.LetterComment
import com.quanetia.xindao.letter.R
import com.quanetia.xindao.route.util.getUserInfo

/**
 * 信件 - 回复操作弹框
 */
class ReplyOperateDialog(
    context: Context,
    private val comment: LetterComment,
    private val report: ((comment: LetterComment) -> Unit),
    private val reply: ((comment: LetterComment) -> Unit),
    private val addBlackList: ((comment: LetterComment) -> Unit),

    ) : Dialog(context, R.style.BaseMdrDialog) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The window fills the screen width, wraps its content height and sits at the bottom,
        // using an animation style from the picview module's resources.
        window?.apply {
            setWindowAnimations(com.quanetia.xindao.picview.R.style.BottomDialogAnim)
            setGravity(Gravity.BOTTOM)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        setContentView(R.layout.mdr_letter_dialog_reply_operate)
        findViewById<TextView>(R.id.tv_content_user).text = comment.userName
        findViewById<TextView>(R.id.tv_content_text).text = comment.content
        // Report and blacklist only apply to other users' comments. Both are hidden when the
        // comment's author uuid matches the current user's uuid (a missing uuid matches none).
        val isOwnComment = getUserInfo()?.uuid?.let { it == comment.userUuid } ?: false
        findViewById<BottomLinedTextView>(R.id.tv_report).visibility = if (isOwnComment) View.GONE else View.VISIBLE
        findViewById<BottomLinedTextView>(R.id.tv_add_blacklist).visibility = if (isOwnComment) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.tv_cancel).setLifecycleClickListener {
            dismiss()
        }
        // The callback runs before dismiss, so the dialog is still showing while it runs, and if
        // it throws, dismiss is never reached.
        findViewById<BottomLinedTextView>(R.id.tv_report).setLifecycleClickListener {
            report.invoke(comment)
            dismiss()
        }
        findViewById<BottomLinedTextView>(R.id.tv_reply).setLifecycleClickListener {
            reply.invoke(comment)
            dismiss()
        }
        findViewById<BottomLinedTextView>(R.id.tv_add_blacklist).setLifecycleClickListener {
            addBlackList.invoke(comment)
            dismiss()
        }
    }
}
