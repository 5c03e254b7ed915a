/*
 * Shows a reply input dialog that either starts a new comment or answers a given PostcardComment.
 * The answered comment is held in a Store, and its subscription rebinds the header. Every text
 * change goes to textSaver and enables send only for non-blank text. Send passes the text with
 * collapsed newlines and the current target to the send callback. The caller then calls
 * clearAndDismiss with the outcome.
 */
package com.quanetia.xindao.video.reply

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.quanetia.cookielib.livedata.Store
import com.quanetia.cookielib.makeInvisible
import com.quanetia.cookielib.makeVisible
import com.quanetia.ui.ViewClickBinder
import com.quanetia.util.collapseNewlines
import com.quanetia.util.showSoftInput2
import com.quanetia.xindao.entity.postcard.PostcardComment
import com.quanetia.xindao.feature.base.dialog.BaseDialog
import com.quanetia.xindao.feature.base.utils.MaxLengthInputFilter
import com.quanetia.xindao.video.R
import com.ruffian.library.widget.RConstraintLayout
import com.ruffian.library.widget.REditText
import com.ruffian.library.widget.RTextView

class ReplyDialog(
    context: Context,
    private val textSaver: (text: CharSequence) -> Unit,
    private val send: (text: String, bean: PostcardComment?) -> Unit
) : BaseDialog(context) {

    private val replyTarget = Store<PostcardComment>()
    private fun initViews() {

        // 替换并显示回复目标的内容
        replyTarget.subscribe { bindComment(it) }

        findViewById<REditText>(R.id.et_text).run editText@{
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Trimming means text made only of spaces or newlines keeps send disabled.
                    this@ReplyDialog.findViewById<RTextView>(R.id.tv_send).run { isEnabled = s?.trim()?.isNotEmpty() == true }
                    // A null sequence is reported as an empty string, so the saver always gets a
                    // value.
                    textSaver(s ?: "")
                }

                override fun afterTextChanged(s: Editable?) {
                }
            })

            // Assigning filters replaces any filters set in the layout; setTipVisible is handed
            // over as the callback that toggles the tip.
            filters = arrayOf(MaxLengthInputFilter(1000, this@ReplyDialog::setTipVisible))
        }

        findViewById<RTextView>(R.id.tv_send).setOnClickListener { onSendClicked(it) }
        findViewById<ConstraintLayout>(R.id.root).run root@{
            ViewClickBinder.bindClick(this) { dismiss() }
        }
        // Giving these views their own listeners makes them take the taps, so taps inside the
        // content do not reach the dismissing root.
        findViewById<ScrollView>(R.id.reply_content_layout).setOnClickListener { onContentClicked(it) }

        findViewById<RConstraintLayout>(R.id.input).setOnClickListener { onInputClicked(it) }

    }

    private fun bindComment(comment: PostcardComment?) {
        if (comment != null) {
            findViewById<ScrollView>(R.id.reply_content_layout).makeVisible()
            findViewById<TextView>(R.id.reply_name).run {
                makeVisible()
                text = "回应：%s".format(comment.userName)
                this@ReplyDialog.findViewById<TextView>(R.id.reply_content).text = comment.content
                // Passing null when the commenter is not the author clears a badge left over from
                // an earlier target.
                setCompoundDrawablesRelativeWithIntrinsicBounds(
                    null, null,
                    if (comment.isAuthor) ContextCompat.getDrawable(this@ReplyDialog.context, R.drawable.mdr_article_ic_is_author) else null,
                    null
                )
            }
        } else {
            findViewById<ScrollView>(R.id.reply_content_layout).makeInvisible()
            findViewById<TextView>(R.id.reply_name).makeInvisible()
        }
    }

    /** 显示回复一条新评论的弹窗，放入初始输入文本 */
    fun showNewReply(savedText: CharSequence? = null) {
        replyTarget.update(null)
        // show() runs before setText because views exist only after onCreate has set the layout,
        // which the first show triggers.
        show()
        savedText?.let {
            findViewById<REditText>(R.id.et_text).setText(it)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The layout must be set before initViews, since every lookup there depends on it.
        super.setContentView(R.layout.mdr_video_dialog_reply)

        initViews()
    }

    override fun show() {
        super.show()
        // The keyboard is requested on every show, not only on the first.
        findViewById<REditText>(R.id.et_text).showSoftInput2()
    }

    /** 显示回复评论的弹窗，放入初始输入文本 */
    fun showReplyTo(bean: PostcardComment, savedText: CharSequence? = null) {
        replyTarget.update(bean)
        show()
        savedText?.let {
            findViewById<REditText>(R.id.et_text).setText(it)
        }
    }

    /** 结果为真时清空输入并关闭弹窗 */
    fun clearAndDismiss(result: Boolean) {
        if (result) {
            // Clearing the text fires onTextChanged, which passes an empty string to textSaver and
            // disables send.
            findViewById<REditText>(R.id.et_text)?.setText("")
            if (isShowing) {
                dismiss()
            }
        }
    }

    private fun onSendClicked(view: View) {
        // The target is null for a new comment, which lets the callback tell a new comment from a
        // reply.
        send(inputText, replyTarget.value)
    }

    private val inputText: String
        get() {
        val text = findViewById<REditText>(R.id.et_text).text?.toString() ?: ""
        return collapseNewlines(text)
    }

    private fun onInputClicked(view: View) {
        // 占位阻止点击事件
    }

    private fun onContentClicked(view: View) {
    }

    private fun setTipVisible(visible: Boolean) {
        // GONE removes the tip from the layout instead of only hiding it.
        findViewById<TextView>(R.id.tv_tip).visibility = if (visible) View.VISIBLE else View.GONE
    }

}
