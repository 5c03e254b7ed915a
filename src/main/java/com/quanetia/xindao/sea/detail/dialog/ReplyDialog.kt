/*
 * A reply input dialog that can quote the comment being answered. The optional quote target lives
 * in a Store that is subscribed to in onCreate, so each update redraws the quote preview. Every
 * text edit updates the send button's enabled state and hands the text to textSaver. Sending
 * passes the newline-collapsed text and the current target to send, then clears the field and
 * closes the dialog. The show methods set the target first, call show(), and only then restore any
 * saved text.
 */
package com.quanetia.xindao.sea.detail.dialog

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.quanetia.cookielib.livedata.Store
import com.quanetia.cookielib.makeInvisible
import com.quanetia.cookielib.makeVisible
import com.quanetia.ui.bindClick
import com.quanetia.util.collapseNewlines
import com.quanetia.util.showSoftInput2
import com.quanetia.xindao.entity.mood.CommentItemBean
import com.quanetia.xindao.feature.base.dialog.BaseDialog
import com.quanetia.xindao.feature.base.utils.MaxLengthInputFilter
import com.quanetia.xindao.feature.image.loadAvatar
import com.quanetia.xindao.sea.R
import com.ruffian.library.widget.REditText
import com.ruffian.library.widget.RTextView
import de.hdodenhof.circleimageview.CircleImageView

internal class ReplyDialog(
    context: Context,
    private val textSaver: (CharSequence) -> Unit,
    private val send: (String, CommentItemBean?) -> Unit
) : BaseDialog(context) {

    /**
     * Holds the comment being replied to; a null value means the reply has no visible quote.
     */
    private var replyTarget = Store<CommentItemBean?>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.mdr_sea_dialog_reply)

        // 响应式更新引用内容
        replyTarget.subscribe { updateReplyPreview(it) }

        val etText = findViewById<REditText>(R.id.et_text)
        etText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Send is enabled only when the trimmed text is non-empty, so input of just spaces
                // or newlines such as "  \n " keeps it disabled.
                findViewById<RTextView>(R.id.tv_send).isEnabled = !s?.trim().isNullOrEmpty()
                // This also fires for the setText("") in handleSendClick, so the saver then
                // receives an empty sequence and the button is disabled again.
                textSaver.invoke(s ?: "")
            }
        })
        // The filter gets the 1000 limit and a callback that shows or hides the tip text.
        etText.filters = arrayOf(MaxLengthInputFilter(MAX_TEXT_LIMIT) { setTipVisible(it) })

        findViewById<RTextView>(R.id.tv_send).setOnClickListener {
            handleSendClick(it)
        }

        // Tapping the root layout closes the dialog.
        findViewById<ConstraintLayout>(R.id.root).bindClick {
            dismiss()
        }
    }

    override fun show() {
        super.show()
        // The keyboard is requested after super.show(), because the content view is set in
        // onCreate, which runs during the first show.
        findViewById<REditText>(R.id.et_text).showSoftInput2()
    }

    /**
     * 回复一条评论
     */
    fun showReplyTo(
        bean: CommentItemBean,
        savedText: CharSequence? = null
    ) {
        replyTarget.update(bean)
        show()
        // The saved text is set after show(), because the views only exist once onCreate has run.
        savedText?.let { findViewById<REditText>(R.id.et_text).setText(it) }
    }

    /**
     * 回复，不显示被引用的评论
     */
    fun showWithName(
        name: String,
        savedText: CharSequence? = null
    ) {
        replyTarget.update(null)
        show()
        savedText?.let { findViewById<REditText>(R.id.et_text).setText(it) }
    }

    private fun handleSendClick(view: View) {
        // The text goes through collapseNewlines, and the target is whatever the Store holds at
        // the moment of the click.
        send.invoke(getTrimmedText(), replyTarget.value)
        findViewById<REditText>(R.id.et_text).setText("")
        dismiss()
    }

    private fun updateReplyPreview(target: CommentItemBean?) {
        if (target != null) {
            findViewById<ConstraintLayout>(R.id.reply_content_layout).makeVisible()
            findViewById<TextView>(R.id.reply_name).text = target.userName
            findViewById<CircleImageView>(R.id.reply_avatar).loadAvatar(target.headImg)
            findViewById<RTextView>(R.id.reply_content).text = target.content
        } else {
            // Clears the quote preview when a reply has no target.
            findViewById<ConstraintLayout>(R.id.reply_content_layout).makeInvisible()
        }
    }

    private fun getTrimmedText(): String {
        return collapseNewlines(findViewById<REditText>(R.id.et_text).text?.toString() ?: "")
    }

    private fun setTipVisible(visible: Boolean) {
        findViewById<TextView>(R.id.tv_tip).visibility =
            if (visible) View.VISIBLE else View.GONE
    }

    companion object {
        private const val MAX_TEXT_LIMIT = 1000
    }
}
