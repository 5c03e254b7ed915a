/*
 * Shows a full-width sheet at the bottom of the screen with actions for one comment, above the
 * commenter's name and text. Which actions appear depends on whether the signed-in user wrote the
 * comment: the author sees only delete, and anyone else sees report, reply and blacklist. Each
 * action passes the comment to the matching callback from the caller and then dismisses the
 * dialog, while cancel only dismisses.
 */
package com.quanetia.xindao.sail.memoir.reply

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams
import android.widget.TextView
import com.quanetia.ui.setLifecycleClickListener
import com.quanetia.widgets.text.BottomLinedTextView
import com.quanetia.xindao.entity.postcard.PostcardComment
import com.quanetia.xindao.picview.R as PicViewR
import com.quanetia.xindao.route.util.getUserInfo
import com.quanetia.xindao.sail.R

/**
 * All four callbacks receive this same comment object, and each is invoked only from its own
 * button.
 */
class ReplyOperateDialog(
    context: Context,
    private val comment: PostcardComment,
    private val report: (PostcardComment) -> Unit,
    private val reply: (PostcardComment) -> Unit,
    private val delete: (PostcardComment) -> Unit,
    private val addBlackList: (PostcardComment) -> Unit,
) : Dialog(context, R.style.BaseMdrDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Pins the window to the bottom edge, stretches it to the full screen width and sizes its
        // height to the content.
        window?.apply {
            setWindowAnimations(PicViewR.style.BottomDialogAnim)
            setGravity(Gravity.BOTTOM)
            setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        }
        setContentView(R.layout.mdr_sail_dialog_reply_operate)
        (findViewById<TextView>(R.id.tv_content_user)).text = comment.userName
        (findViewById<TextView>(R.id.tv_content_text)).text = comment.content

        // isSelf is false when no user is signed in or their uuid is null, so that viewer gets the
        // non-author actions. For example, a signed-in uuid equal to comment.userUuid shows delete
        // and hides the other three.
        val isSelf = getUserInfo()?.uuid?.let { it == comment.userUuid } ?: false
        findViewById<BottomLinedTextView>(R.id.tv_delete).visibility =
            if (isSelf) View.VISIBLE else View.GONE
        findViewById<BottomLinedTextView>(R.id.tv_report).visibility =
            if (isSelf) View.GONE else View.VISIBLE
        findViewById<BottomLinedTextView>(R.id.tv_reply).visibility =
            if (isSelf) View.GONE else View.VISIBLE
        findViewById<BottomLinedTextView>(R.id.tv_add_blacklist).visibility =
            if (isSelf) View.GONE else View.VISIBLE

        findViewById<TextView>(R.id.tv_cancel).setLifecycleClickListener {
            dismiss()
        }
        findViewById<BottomLinedTextView>(R.id.tv_delete).setLifecycleClickListener {
            // The callback runs first and the dialog closes after it, and reply, report and
            // blacklist below keep the same order.
            delete(comment)
            dismiss()
        }
        findViewById<BottomLinedTextView>(R.id.tv_reply).setLifecycleClickListener {
            reply(comment)
            dismiss()
        }
        findViewById<BottomLinedTextView>(R.id.tv_report).setLifecycleClickListener {
            report(comment)
            dismiss()
        }
        findViewById<BottomLinedTextView>(R.id.tv_add_blacklist).setLifecycleClickListener {
            addBlackList(comment)
            dismiss()
        }
    }
}
