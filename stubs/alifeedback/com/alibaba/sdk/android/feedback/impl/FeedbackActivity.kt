// Stands in for the Alibaba feedback SDK's feedback screen: a form (content, contact prefilled from
// FeedbackAPI) built with the framework's views on a FragmentActivity (the app's resume hooks take every screen as one);
// sending keeps the message in FeedbackAPI.sent.
package com.alibaba.sdk.android.feedback.impl

import androidx.fragment.app.FragmentActivity
import android.os.Bundle
import android.text.InputType
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Toast

class FeedbackActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val content = EditText(this).apply { hint = "请描述你遇到的问题"; minLines = 4 }
        val contact = EditText(this).apply {
            hint = "联系方式"
            inputType = InputType.TYPE_CLASS_PHONE
            setText(FeedbackAPI.contactInfo)
        }
        val send = Button(this).apply { text = "提交" }
        send.setOnClickListener {
            val text = content.text.toString().trim()
            if (text.isEmpty()) {
                Toast.makeText(this, "反馈内容不能为空", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            FeedbackAPI.sent.add(FeedbackAPI.Feedback(text, contact.text.toString().trim(), FeedbackAPI.userNick))
            Toast.makeText(this, "反馈已提交", Toast.LENGTH_SHORT).show()
            finish()
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(content)
            addView(contact)
            addView(send)
        })
    }
}
