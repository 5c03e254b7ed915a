/*
 * Shows a member card dialog. onCreate inflates the layout, fills the title, avatar, age badge and
 * age text from the optional ChatMember, and then wires the two buttons. Both buttons cancel the
 * dialog, and only the right one then calls onConfirm.
 */
package com.quanetia.xindao.im.chat.dialog.comfirm

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.quanetia.xindao.feature.image.loadImage
import com.quanetia.xindao.im.R
import com.quanetia.xindao.im.chat.base.ChatMember
import com.quanetia.xindao.im.utils.resolveAvatarUrl
import com.ruffian.library.widget.RLinearLayout
import com.ruffian.library.widget.RTextView

class UserCardDialog(context: Context, private val user: ChatMember? = null, private val onConfirm: (() -> Unit)? = null) : Dialog(context, R.style.BaseMdrDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        super.setContentView(R.layout.mdr_im_dialog_user_mic)

        // When user is null, every lookup below yields null, so the title shows empty.
        findViewById<RTextView>(R.id.tv_title).text = user?.name
        findViewById<ImageView>(R.id.iv_upper).loadImage(user?.upperImg.resolveAvatarUrl())

        // age badge background: blue for gender 1, red otherwise
        findViewById<RLinearLayout>(R.id.ll_bg_age).helper.apply {
            setBackgroundColorNormal(if (user?.gender == 1) 0xFF6FCBFF.toInt() else 0xFFFF6E8D.toInt())
        }
        // The icon is unselected for gender 1 and selected for any other value, including null.
        findViewById<ImageView>(R.id.gender).isSelected = user?.gender != 1
        findViewById<TextView>(R.id.age).text = user?.ageText()

        findViewById<Button>(R.id.btn_left).setOnClickListener {
            cancel()
        }
        findViewById<Button>(R.id.btn_right).setOnClickListener {
            // Cancels first, so onConfirm runs only after the dismissal is requested.
            cancel()
            onConfirm?.invoke()
        }
    }
}
