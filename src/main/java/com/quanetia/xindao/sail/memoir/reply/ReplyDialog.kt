/*
 * A full-screen dialog collects a text reply, optionally aimed at a PostcardComment quoted above
 * the input. Callers open it with showWithText or showReplyTo, which set the reply target in a
 * Store before calling show(), and bindReply redraws the quoted header from the values the Store
 * delivers. Each edit toggles the send button and passes the raw text to textSaver. Sending hands
 * the newline-collapsed text and the current target to send, then clears the input and closes the
 * dialog.
 */
package com.quanetia.xindao.sail.memoir.reply

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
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
import com.quanetia.xindao.feature.base.utils.MaxLengthInputFilter
import com.quanetia.xindao.sail.R
import com.ruffian.library.widget.RConstraintLayout
import com.ruffian.library.widget.REditText
import com.ruffian.library.widget.RTextView

/**
 * @Description 插旗-回忆-回复输入dialog
 */
class ReplyDialog(
    context: Context,
    private val textSaver: (CharSequence) -> Unit,
    private val send: (text: String, bean: PostcardComment?) -> Unit
) : Dialog(context, R.style.BaseMdrDialog) {

    /**
     * Holds the comment being answered, or null for a plain reply with no quoted header.
     */
    private val replyTarget = Store<PostcardComment>()

    /**
     * 初始化视图类方法.
     */
    private fun initViews() {
        replyTarget.subscribe { bindReply(it) }

        findViewById<REditText>(R.id.et_text).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Whitespace-only input such as "   " disables sending, while "hi " enables it; a
                // null sequence also disables it.
                findViewById<RTextView>(R.id.tv_send).isEnabled = s?.trim()?.isNotEmpty() ?: false
                // This also fires for the setText("") after sending, so textSaver then receives an
                // empty draft.
                textSaver(s ?: "")
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        // Assigning the array replaces any filters set in the layout; input is capped at 1000 and
        // the callback toggles the over-length tip.
        findViewById<REditText>(R.id.et_text).filters = arrayOf(
            MaxLengthInputFilter(1000) { exceed ->
                updateTipVisibility(exceed)
            }
        )
        findViewById<RTextView>(R.id.tv_send).setOnClickListener {
            send(getInputText(), replyTarget.value)
            findViewById<REditText>(R.id.et_text).setText("")
            super.dismiss()
        }
        // A tap on the root area, outside the input views, closes the dialog.
        findViewById<ConstraintLayout>(R.id.root).let { root ->
            ViewClickBinder.bind(root) { dismiss() }
        }
        // These views get no-op click handlers, so taps on them are consumed by the views
        // themselves.
        findViewById<ScrollView>(R.id.reply_content_layout).setOnClickListener {
            onReplyContentClick(it)
        }
        findViewById<RConstraintLayout>(R.id.input).setOnClickListener {
            onInputClick(it)
        }
    }

    /**
     * 绑定回复.
     */
    private fun bindReply(bean: PostcardComment?) {
        // A null target hides the quoted name and content.
        if (bean == null) {
            findViewById<ScrollView>(R.id.reply_content_layout).makeInvisible()
            findViewById<TextView>(R.id.reply_name).makeInvisible()
            return
        }
        findViewById<ScrollView>(R.id.reply_content_layout).makeVisible()
        findViewById<TextView>(R.id.reply_name).makeVisible()
        findViewById<TextView>(R.id.reply_name).text =
            "回应：%s".format(bean.userName)
        findViewById<TextView>(R.id.reply_content).text = bean.content
        // Passing null here clears an author icon left over from a previous target, since the same
        // dialog instance is reused.
        val drawable1 =
            if (bean.isAuthor) ContextCompat.getDrawable(
                context, R.drawable.mdr_article_ic_is_author)
            else null
        findViewById<TextView>(R.id.reply_name)
            .setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable1, null)
    }

    /**
     * dialog显示方法.
     *
     * 清空reply
     *
     * @param savedText 填充到输入框文本
     */
    fun showWithText(savedText: CharSequence? = null) {
        this.replyTarget.update(null)
        show()
        // The text is set after show() because the layout is only inflated in onCreate, which runs
        // on the first show().
        if (savedText != null) {
            findViewById<REditText>(R.id.et_text).setText(savedText)
        }
    }

    /**
     * dialog显示方法.
     *
     * @param bean 展示回复内容数据
     * @param savedText 填充到输入框文本
     */
    fun showReplyTo(bean: PostcardComment, savedText: CharSequence? = null) {
        this.replyTarget.update(bean)
        show()
        if (savedText != null) {
            findViewById<REditText>(R.id.et_text).setText(savedText)
        }
    }

    /**
     * 生命周期方法-onCreate.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.mdr_sail_dialog_reply)
        window?.apply {
            decorView.setPadding(0, 0, 0, 0)
            // With ADJUST_RESIZE the input stays above the keyboard.
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
            // Opens the keyboard with the dialog and resizes the window so the input stays
            // visible.
            setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE or
                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
            )
        }

        initViews()
    }

    override fun show() {
        super.show()
        // Runs after super.show() so the edit text exists before the keyboard is requested for it.
        findViewById<REditText>(R.id.et_text).showSoftInput2()
    }

    private fun onReplyContentClick(view: View?) {
        // do nothing
    }

    private fun onInputClick(view: View?) {
        // do nothing
    }

    /**
     * GONE rather than INVISIBLE, so the tip takes no space while the text is within the limit.
     */
    private fun updateTipVisibility(exceed: Boolean) {
        findViewById<TextView>(R.id.tv_tip).run {
            visibility = if (exceed) View.VISIBLE else View.GONE
        }
    }

    /**
     * A null editor text becomes an empty string before the newlines are collapsed.
     */
    private fun getInputText() = collapseNewlines(findViewById<REditText>(R.id.et_text).text?.toString() ?: "")
}
