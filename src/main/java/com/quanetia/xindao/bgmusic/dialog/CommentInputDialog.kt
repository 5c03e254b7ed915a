/*
 * Shows a comment entry dialog. Each edit in et_text goes to textSaver and toggles the send
 * button, and tapping send passes the text through collapseNewlines to send. onCreate inflates the
 * layout and wires the listeners, so the views exist only after show() has run. showWithText and
 * clearAndDismiss depend on that order: callers restore a draft with showWithText and finish with
 * clearAndDismiss.
 */
package com.quanetia.xindao.bgmusic.dialog

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.view.isVisible
import com.quanetia.ui.ViewClickBinder
import com.quanetia.util.collapseNewlines
import com.quanetia.util.showSoftInput2
import com.quanetia.xindao.bgmusic.R
import com.quanetia.xindao.feature.base.dialog.BaseDialog
import com.quanetia.xindao.feature.base.utils.MaxLengthInputFilter
import com.ruffian.library.widget.RConstraintLayout
import com.ruffian.library.widget.REditText
import com.ruffian.library.widget.RTextView

/** 评论输入弹窗：输入变化时通过 textSaver 回传内容，点击发送时回调 send */
class CommentInputDialog(
    context: Context,
    private val textSaver: (CharSequence) -> Unit,
    private val send: (String) -> Unit
) : BaseDialog(context) {

    private fun setupListeners() {
        findViewById<REditText>(R.id.et_text).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Send is enabled only when some non-blank character is present, so input of just
                // spaces or newlines leaves it disabled.
                findViewById<RTextView>(R.id.tv_send).isEnabled = !s?.trim().isNullOrEmpty()
                textSaver(s ?: "")
            }

            override fun afterTextChanged(s: Editable?) {}
        })
        // Assigning filters replaces any filters set in the layout. The filter gets a limit of 25
        // and switches tv_tip through updateTipVisibility.
        findViewById<REditText>(R.id.et_text).filters = arrayOf(
            MaxLengthInputFilter(25, this::updateTipVisibility)
        )
        findViewById<RTextView>(R.id.tv_send).setOnClickListener(this::onSendClicked)
        ViewClickBinder.bindClick(findViewById<FrameLayout>(R.id.root)) { this.dismiss() }
        // Giving the input area a click listener makes it consume taps, so a tap inside it doesn't
        // reach root's dismiss handler.
        findViewById<RConstraintLayout>(R.id.input).setOnClickListener(this::onInputClicked)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.mdr_bgmusic_dialog_comment)
        setupListeners()
    }

    override fun show() {
        super.show()
        findViewById<REditText>(R.id.et_text).showSoftInput2()
    }

    fun showWithText(savedText: CharSequence? = null) {
        // show() must come first so onCreate has set the content view before setText. Setting the
        // text also fires the watcher, which refreshes the send button and textSaver.
        show()
        savedText?.let { findViewById<REditText>(R.id.et_text).setText(it) }
    }

    fun clearAndDismiss(result: Boolean) {
        // Clearing fires the watcher, so textSaver receives an empty draft and send becomes
        // disabled.
        if (result) {
            findViewById<REditText>(R.id.et_text)?.setText("")
        }
        if (isShowing) {
            dismiss()
        }
    }

    private fun updateTipVisibility(visible: Boolean) {
        findViewById<TextView>(R.id.tv_tip).isVisible = visible
    }

    private fun onSendClicked(view: View) {
        send(getInputText())
    }

    private fun onInputClicked(view: View) {}

    private fun getInputText(): String {
        val content = findViewById<REditText>(R.id.et_text).text?.toString() ?: ""
        return collapseNewlines(content)
    }
}
