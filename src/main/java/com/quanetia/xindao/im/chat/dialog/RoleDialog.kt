/*
 * Lists choices as tappable rows on the member-action layout; each row runs its action against the
 * activity's FloatIslandVM, then closes the sheet. Subclasses replace only the choices list.
 */
package com.quanetia.xindao.im.chat.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.quanetia.cookielib.getViewModel
import com.quanetia.ui.bindClick
import com.quanetia.xindao.feature.base.ui.dialog.BaseBottomDialog
import com.quanetia.xindao.im.R
import com.quanetia.xindao.im.chat.FloatIslandVM

/** The member's identity in the room: shown openly, or anonymous. */
open class RoleDialog : BaseBottomDialog() {

    override val layoutId: Int
        get() = R.layout.mdr_im_dialog_member_action

    /** Each choice's text and what it does in the room. */
    protected open val choices: List<Pair<String, FloatIslandVM.() -> Unit>> = listOf(
        "公开身份" to { switchRealRole(true) },
        "保持匿名" to { switchRealRole(false) }
    )

    override fun onViewAttached(view: View, savedInstanceState: Bundle?) {
        // Activity-scoped, so a choice acts on the same room state the screen holds; needs the
        // dialog attached to an activity.
        val viewModel = requireActivity().getViewModel(FloatIslandVM::class.java)
        view.findViewById<TextView>(R.id.tv_member_name).text = "选择你的身份"
        val box = view.findViewById<LinearLayout>(R.id.ll_member_actions)
        choices.forEach { (text, op) ->
            box.addView(TextView(view.context).apply {
                this.text = text
                gravity = Gravity.CENTER
                textSize = 16f
                // Raw pixels, not dp.
                setPadding(0, 36, 0, 36)
                bindClick {
                    // The action runs before dismiss.
                    viewModel.op()
                    dismiss()
                }
            })
        }
        view.findViewById<View>(R.id.tv_cancel).bindClick { dismiss() }
    }
}
