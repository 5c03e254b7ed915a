/*
 * A dialog for writing a comment or a reply to a comment. showReplyTo and showWithDraft put the
 * reply target into a Store, and the observer registered in onCreate renders it as a quoted
 * header. Each edit to the text enables or disables the send button and hands the text to
 * textSaver as a draft. Input is capped at 1000 characters by a filter that toggles a tip. Sending
 * passes the text and the current target to send, clears the field and closes the dialog.
 */
package com.quanetia.xindao.feature.base.ui.dialog

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.quanetia.cookielib.livedata.Store
import com.quanetia.cookielib.observe
import com.quanetia.cookielib.makeInvisible
import com.quanetia.cookielib.makeVisible
import com.quanetia.ui.ViewClickBinder
import com.quanetia.util.collapseNewlines
import com.quanetia.util.showSoftInput2
import com.quanetia.xindao.entity.mood.CommentItemBean
import com.quanetia.xindao.feature.base.utils.MaxLengthInputFilter
import com.quanetia.xindao.feature.image.loadAvatar
import com.quanetia.xindao.general.R
import com.ruffian.library.widget.REditText
import com.ruffian.library.widget.RTextView
import de.hdodenhof.circleimageview.CircleImageView

/**
 * 评论回复弹框
 */
class CommentReplyDialog(
    context: Context,
    private val textSaver: (CharSequence) -> Unit,
    private val send: (text: String, bean: CommentItemBean?) -> Unit,
) : BaseUiDialog(context) {

    // @回复谁
    private var replyTarget = Store<CommentItemBean?>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_ireply)

        // A non-null target fills the quoted header and null hides it, so the same dialog serves
        // both replies and plain comments.
        replyTarget.observe { bindReply(it) }

        findViewById<REditText>(R.id.et_text).run {
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int,
                ) = Unit

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Trimming first means text made only of whitespace keeps the send button
                    // disabled.
                    this@CommentReplyDialog.findViewById<RTextView>(R.id.tv_send).isEnabled = s?.trim()?.isNotEmpty() == true
                    // This runs on every change, including the clear in onSendClick, so the saved
                    // draft is reset to empty after a send.
                    textSaver.invoke(s ?: "")
                }

                override fun afterTextChanged(s: Editable?) = Unit
            })

            // Assigning the array replaces any filters the view already had; the filter reports
            // through setTipVisible whether the tip should show.
            filters = arrayOf(MaxLengthInputFilter(1000, ::setTipVisible))
        }

        findViewById<RTextView>(R.id.tv_send).setOnClickListener {
            onSendClick(it)
        }

        // A click on the root layout closes the dialog without sending.
        ViewClickBinder.bind(findViewById<ConstraintLayout>(R.id.root)) { dismiss() }
    }

    override fun show() {
        super.show()
        findViewById<REditText>(R.id.et_text).let {
            it.showSoftInput2()
        }
    }

    private fun setTipVisible(visible: Boolean) {
        findViewById<TextView>(R.id.tv_tip).visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun showReplyTo(bean: CommentItemBean, savedText: CharSequence? = null) {
        replyTarget.emit(bean)
        show()
        // The text is set after show because a Dialog runs onCreate, which inflates the layout, on
        // its first show.
        savedText?.run {
            findViewById<REditText>(R.id.et_text).setText(this)
        }
    }

    fun showWithDraft(name: String, savedText: CharSequence? = null) {
        replyTarget.emit(null)
        show()
        savedText?.run {
            findViewById<REditText>(R.id.et_text).setText(this)
        }
    }

    private fun onSendClick(view: View) {
        // The target sent is whatever the Store holds, so it is null when the dialog was opened
        // through showWithDraft.
        send.invoke(getTrimmedText(), replyTarget.value)
        findViewById<REditText>(R.id.et_text).setText("")
        super.dismiss()
    }

    /**
     * A null text becomes an empty string before it goes through collapseNewlines.
     */
    private fun getTrimmedText(): String =
        collapseNewlines(findViewById<REditText>(R.id.et_text).text?.toString() ?: "")

    private fun bindReply(it: CommentItemBean?) {
        if (it != null) {
            findViewById<ConstraintLayout>(R.id.reply_content_layout).makeVisible()
            findViewById<TextView>(R.id.reply_name).text = it.userName
            findViewById<CircleImageView>(R.id.reply_avatar).loadAvatar(it.headImg)
            findViewById<RTextView>(R.id.reply_content).text = it.content
        } else {
            findViewById<ConstraintLayout>(R.id.reply_content_layout).makeInvisible()
        }
    }
}
