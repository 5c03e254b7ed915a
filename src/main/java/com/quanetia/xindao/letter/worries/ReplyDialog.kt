/*
 * A dialog for writing one comment that either replies to a given LetterComment or starts a new
 * thread. Callers open it with showReplyTo or showNewComment; both check canComment, push the
 * target into replyTarget (which redraws the reply header through bindReplyInfo), show the dialog
 * and then optionally restore a saved draft. Each edit enables sending only for non-blank text and
 * passes the raw text to textSaver. Sending hands the newline-collapsed text and the current
 * target to send, clears the field and closes the dialog.
 */
package com.quanetia.xindao.letter.worries

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.quanetia.cookielib.livedata.Store
import com.quanetia.cookielib.makeInvisible
import com.quanetia.cookielib.makeVisible
import com.quanetia.ui.ViewClickBinder
import com.quanetia.util.collapseNewlines
import com.quanetia.util.showSoftInput2
import com.quanetia.xindao.entity.letter.LetterComment
import com.quanetia.xindao.feature.base.dialog.BaseDialog
import com.quanetia.xindao.feature.base.utils.MaxLengthInputFilter
import com.quanetia.xindao.letter.R
import com.quanetia.xindao.route.util.canComment
import com.ruffian.library.widget.REditText
import com.ruffian.library.widget.RFrameLayout
import com.ruffian.library.widget.RTextView

class ReplyDialog(
    context: Context,
    private val textSaver: (CharSequence) -> Unit,
    private val send: (String, LetterComment?) -> Unit
) : BaseDialog(context) {

    /**
     * The comment being replied to; null means a new top-level comment. setupViews subscribes
     * bindReplyInfo to it so the header follows every emit.
     */
    private var replyTarget = Store<LetterComment>()

    private fun onSendClicked(view: View) {
        // The text is read before the field is cleared on the next line; in the other order send
        // would always receive an empty string.
        send(getInputText(), replyTarget.value)
        // Clearing fires onTextChanged, so textSaver receives empty text and the send button turns
        // disabled again.
        findViewById<REditText>(R.id.et_text).setText("")
        super.dismiss()
    }

    private fun setupViews() {
        replyTarget.subscribe(::bindReplyInfo)

        findViewById<TextView>(R.id.et_text).apply {
            addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {

                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // sending is only allowed once there is non-blank text
                    this@ReplyDialog.findViewById<RTextView>(R.id.tv_send).isEnabled = !s?.trim().isNullOrEmpty()
                    // textSaver sees every change, including the clear after sending, so a stored
                    // draft ends up empty once it has been sent.
                    textSaver(s ?: "")
                }
            })
        }
        // Assigning the array replaces any filters already on the field; the filter's callback
        // flag decides whether tv_tip is shown.
        findViewById<REditText>(R.id.et_text).filters = arrayOf<InputFilter>(MaxLengthInputFilter(1000) {
            setTipVisible(it)
        })
        findViewById<RTextView>(R.id.tv_send).setOnClickListener(::onSendClicked)
        findViewById<ConstraintLayout>(R.id.root).apply {
            // A click on the root layout closes the dialog without sending.
            ViewClickBinder.clicks(this) {
                dismiss()
            }
        }
    }

    // shows the reply header only when replying to a specific comment
    private fun bindReplyInfo(comment: LetterComment?) {
        comment?.let {
            findViewById<RFrameLayout>(R.id.reply_content_layout).makeVisible()
            findViewById<TextView>(R.id.reply_name).run {
                makeVisible()
                text = String.format("回应：%s", it.userName)
            }

            findViewById<TextView>(R.id.reply_content).text = it.content
            // The dialog is reused, so the icon is set to null for non-authors to clear a badge
            // left from an earlier target.
            val icon = if (it.isAuthor) {
                ContextCompat.getDrawable(context, R.drawable.mdr_letter_ic_is_author_other)
            } else {
                null
            }
            findViewById<TextView>(R.id.reply_name).setCompoundDrawablesRelativeWithIntrinsicBounds(
                null, null, icon, null
            )
        } ?: run {
            // Invisible rather than gone, so the header keeps its space in the layout.
            findViewById<RFrameLayout>(R.id.reply_content_layout).makeInvisible()
            findViewById<TextView>(R.id.reply_name).makeInvisible()
        }
    }

    fun showReplyTo(bean: LetterComment, savedText: CharSequence? = null) {
        // Returns without showing anything when commenting is not allowed.
        if (!canComment()) return

        replyTarget.emit(bean)
        // Dialog builds its content on the first show, so the field lookup below needs show to run
        // first.
        show()

        // With no saved text the field keeps whatever it already holds, such as an unsent draft
        // from the last opening.
        if (savedText != null) {
            findViewById<REditText>(R.id.et_text).setText(savedText)
        }
    }

    fun showNewComment(savedText: CharSequence? = null) {
        if (!canComment()) return

        replyTarget.emit(null)
        show()

        if (savedText != null) {
            findViewById<REditText>(R.id.et_text).setText(savedText)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        super.setContentView(R.layout.mdr_letter_dialog_reply)
        setupViews()
    }

    override fun show() {
        super.show()
        // The keyboard is raised on every show, not only on the first.
        findViewById<REditText>(R.id.et_text).showSoftInput2()
    }

    private fun setTipVisible(show: Boolean) {
        findViewById<TextView>(R.id.tv_tip).visibility = if (show) View.VISIBLE else View.GONE
    }

    private fun getInputText(): String {
        // A null text becomes an empty string before newlines are collapsed.
        return (findViewById<REditText>(R.id.et_text).text?.toString() ?: "").collapseNewlines()
    }

}
