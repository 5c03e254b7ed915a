/*
 * Shows a confirmation dialog asking whether to give the egg to the given user, with that user's
 * avatar and a sentence that bolds only their nickname. The caller's onConfirm runs only when the
 * confirm button is tapped, and either button closes the dialog.
 */
package com.quanetia.xindao.egg

import android.app.Dialog
import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.quanetia.xindao.entity.user.UserInfoBean
import com.quanetia.xindao.feature.image.loadAvatar

class ShareConfirmDialog(
    context: Context,
    private val user: UserInfoBean,
    private val onConfirm: () -> Unit
) : Dialog(context, R.style.BaseMdrDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.mdr_egg_dialog_share_confirm)

        val ivAvatar = findViewById<ImageView>(R.id.civ_avatar)
        val tvContent = findViewById<TextView>(R.id.tv_content)
        val btnCancel = findViewById<View>(R.id.btn_cancel)
        val btnConfirm = findViewById<View>(R.id.btn_confirm)

        ivAvatar.loadAvatar(user.headImg)

        // 构建局部加粗文本
        val builder = SpannableStringBuilder()
        builder.append("把蛋仔送给 ")
        // The span starts after the prefix, so only the nickname is bold.
        val start = builder.length
        builder.append(user.nickName)
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps the bold from spreading onto the trailing " 吗？" appended
        // next.
        builder.setSpan(
            StyleSpan(Typeface.BOLD),
            start,
            builder.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        builder.append(" 吗？")

        tvContent.text = builder

        btnCancel.setOnClickListener { dismiss() }
        btnConfirm.setOnClickListener {
            // The callback runs before dismiss, while the dialog is still showing.
            onConfirm.invoke()
            dismiss()
        }
    }
}
