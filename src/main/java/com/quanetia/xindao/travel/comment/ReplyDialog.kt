/*
 * Provides a dialog for writing a reply, with an optional preview of the comment being answered.
 * showForComment and showForName put the target into a Store, and the watcher registered in
 * onCreate uses it to update the preview. Each edit enables send only for non-blank text and
 * passes the draft to textSaver. On send, the newline-collapsed text and the target go to send,
 * and the dialog closes.
 */
package com.quanetia.xindao.travel.comment

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.quanetia.cookielib.livedata.Store
import com.quanetia.cookielib.makeInvisible
import com.quanetia.cookielib.makeVisible
import com.quanetia.ui.onClick
import com.quanetia.util.collapseNewlines
import com.quanetia.util.showSoftInput2
import com.quanetia.xindao.entity.IBaseComment
import com.quanetia.xindao.feature.base.dialog.BaseDialog
import com.quanetia.xindao.feature.base.utils.MaxLengthInputFilter
import com.quanetia.xindao.feature.image.loadAvatar
import com.quanetia.xindao.travel.R
import com.ruffian.library.widget.REditText
import com.ruffian.library.widget.RTextView
import de.hdodenhof.circleimageview.CircleImageView

class ReplyDialog(
    context: Context,
    private val textSaver: (CharSequence) -> Unit,
    private val send: (String, IBaseComment?) -> Unit
) : BaseDialog(context) {

    private var replyTarget = Store<IBaseComment>()

    /**
     * Reads the field on each access, using empty text for null, so send gets the text as it is at
     * that moment.
     */
    private val inputText: String get() = (findViewById<REditText>(R.id.et_text).text?.toString() ?: "").collapseNewlines()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.mdr_travel_dialog_reply)

        replyTarget.watch { updateReplyPreview(it) }

        findViewById<REditText>(R.id.et_text).apply {
            addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {

                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Whitespace-only input such as "  " trims to empty, which keeps send
                    // disabled.
                    this@ReplyDialog.findViewById<RTextView>(R.id.tv_send).isEnabled = s?.trim()?.isNotEmpty() == true
                    // Every change hands the whole current text to textSaver, and a caller can
                    // pass it back later as savedText.
                    textSaver(s ?: "")
                }

            })
            // Replaces any existing filters with a 1000-length limit, and its Boolean callback
            // shows or hides tv_tip.
            filters = arrayOf(MaxLengthInputFilter(1000) { setTipVisible(it) })

        }

        findViewById<RTextView>(R.id.tv_send).setOnClickListener { onSendClick() }

        findViewById<ConstraintLayout>(R.id.root).onClick {
           dismiss()
        }

    }

    private fun setTipVisible(show: Boolean) {
        findViewById<TextView>(R.id.tv_tip).isVisible = show
    }

    private fun onSendClick() {
        send(inputText, replyTarget.value)
        super.dismiss()
    }

    fun showForComment(bean: IBaseComment, savedText: CharSequence? = null) {
        replyTarget.update(bean)
        show()
        // The text is set after show() because the layout is set in onCreate, which the first
        // show() runs. Setting it also fires onTextChanged, so the send state and textSaver are
        // updated.
        findViewById<REditText>(R.id.et_text).setText(savedText ?: "")
    }

    fun showForName(name: String, savedText: CharSequence? = null){
        // A null target hides the preview and makes send receive null.
        replyTarget.update(null)
        show()
        findViewById<REditText>(R.id.et_text).setText(savedText ?: "")
    }

    /**
     * A comment with a null author gets a null name and a null avatar source.
     */
    private fun updateReplyPreview(comment: IBaseComment?) {
        if (comment != null) {
            findViewById<ConstraintLayout>(R.id.reply_content_layout).makeVisible()
            findViewById<TextView>(R.id.reply_name).text = comment.author?.nickName
            findViewById<CircleImageView>(R.id.reply_avatar).loadAvatar(comment.author?.imageryHeadImg)
            findViewById<RTextView>(R.id.reply_content).text = comment.textContent
        } else {
            findViewById<ConstraintLayout>(R.id.reply_content_layout).makeInvisible()
        }
    }

    override fun show() {
        super.show()
        // Each show also opens the soft keyboard on the input field.
        findViewById<REditText>(R.id.et_text).showSoftInput2()
    }
}
