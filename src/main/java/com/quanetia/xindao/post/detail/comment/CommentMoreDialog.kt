/*
 * Shows a bottom-sheet menu of actions for one comment. It shows the comment's author name and
 * text, then shows or hides each action row based on the admin level, the contentOwner flag and
 * whether the signed-in user wrote the comment. Each action row except cancel passes the same
 * comment to its matching constructor callback and then closes the dialog; delete asks for
 * confirmation first.
 */
package com.quanetia.xindao.post.detail.comment

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.quanetia.ui.setLifecycleClickListener
import com.quanetia.widgets.text.BottomLinedTextView
import com.quanetia.xindao.entity.IBaseComment
import com.quanetia.xindao.feature.base.dialog.ConfirmDialog2
import com.quanetia.xindao.post.R
import com.quanetia.xindao.route.util.getUserInfo

/**
 * 评论弹窗
 */
class CommentMoreDialog(
    context: Context,
    private val admin: Int?,
    private val contentOwner: Boolean,
    private val comment: IBaseComment,
    private val invalid: (IBaseComment) -> Unit,// 屏蔽
    private val report: (IBaseComment) -> Unit,// 举报
    private val reply: (IBaseComment) -> Unit,// 回复
    private val delete: (IBaseComment) -> Unit,// 删除
    private val addBlackList: (IBaseComment) -> Unit//加入黑名单
) : Dialog(context, R.style.BaseMdrDialog) {

    // 可以下架评论的管理员等级
    private val aminFlag by lazy { setOf(1, 2) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Pins the sheet to the bottom edge at full screen width, with its height fitted to the
        // content, and plays the bottom slide animation.
        window?.run {
            setWindowAnimations(R.style.BottomDialogAnim)
            setGravity(Gravity.BOTTOM)
            setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT
            )
        }
        setContentView(R.layout.mdr_post_dialog_reply_operate)
        val tvContentUser = findViewById<TextView>(R.id.tv_content_user)
        tvContentUser.text = comment.author?.nickName
        val tvContentText = findViewById<TextView>(R.id.tv_content_text)
        tvContentText.text = comment.textContent

        // If the current user info has no uuid, the comment never counts as the user's own.
        val isMe = getUserInfo()?.uuid?.let { it == comment.author?.uuid } ?: false

        // 文章管理员删除以及作者
        findViewById<BottomLinedTextView>(R.id.tv_offshelf).run {
            // Only admin levels 1 and 2 see the take-down row; a null or any other value, such as
            // 3, leaves it hidden.
            visibility = if (aminFlag.contains(admin)) View.VISIBLE else View.GONE
        }
        findViewById<BottomLinedTextView>(R.id.tv_delete).run {
            // Delete is shown to the comment's author, or to anyone when contentOwner is true,
            // even on another user's comment.
            visibility = if (isMe || contentOwner) View.VISIBLE else View.GONE

        }
        findViewById<BottomLinedTextView>(R.id.tv_report).run {
            // On the user's own comment, report, reply and blacklist are hidden, leaving delete,
            // cancel and the admin take-down row.
            visibility = if (isMe) View.GONE else View.VISIBLE

        }
        findViewById<BottomLinedTextView>(R.id.tv_reply).run {
            visibility = if (isMe) View.GONE else View.VISIBLE
        }
        findViewById<BottomLinedTextView>(R.id.tv_add_blacklist).run {
            visibility = if (isMe) View.GONE else View.VISIBLE
        }

        // The take-down row hands the comment to the invalid callback.
        findViewById<BottomLinedTextView>(R.id.tv_offshelf).setLifecycleClickListener {
            invalid(comment)
            dismiss()
        }
        findViewById<TextView>(R.id.tv_cancel).setLifecycleClickListener {
            dismiss()
        }
        // The delete callback and this dialog's dismissal run only inside onClickRight, so the
        // other confirmation button leaves this menu open.
        findViewById<BottomLinedTextView>(R.id.tv_delete).setOnClickListener {
            ConfirmDialog2(
                context,
                "确认要删除这条回应吗？",
                leftTextStr = "点错了",
                rightTextStr = "删除",
                onClickRight = {
                    delete(comment)
                    dismiss()
                },
                delStyle = true
            ).show()
        }
        findViewById<BottomLinedTextView>(R.id.tv_report).setLifecycleClickListener {
            report(comment)
            dismiss()
        }
        findViewById<BottomLinedTextView>(R.id.tv_reply).setLifecycleClickListener {
            reply(comment)
            dismiss()
        }
        findViewById<BottomLinedTextView>(R.id.tv_add_blacklist).setLifecycleClickListener {
            addBlackList(comment)
            dismiss()
        }
    }

}
