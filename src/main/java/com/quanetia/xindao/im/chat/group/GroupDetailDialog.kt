/*
 * Lists the room's members by name under a count heading, read once from the activity's
 * FloatIslandVM when the view attaches, so later changes show only on reopening.
 */
package com.quanetia.xindao.im.chat.group

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.quanetia.cookielib.getViewModel
import com.quanetia.xindao.feature.base.ui.dialog.BaseBottomDialog
import com.quanetia.xindao.im.R
import com.quanetia.xindao.im.chat.FloatIslandVM

/** The island's members (group id in "extras_arg"), as the room's view model holds them. */
class GroupDetailDialog : BaseBottomDialog() {

    override val layoutId: Int
        get() = R.layout.mdr_im_dialog_member_action

    override fun onViewAttached(view: View, savedInstanceState: Bundle?) {
        val members = requireActivity().getViewModel(FloatIslandVM::class.java).members()
        // The count is members.size, matching the rows below.
        view.findViewById<TextView>(R.id.tv_member_name).text = "浮岛成员 ${members.size}"
        val box = view.findViewById<LinearLayout>(R.id.ll_member_actions)
        members.forEach { member ->
            box.addView(TextView(view.context).apply {
                // Rows show names only and take no clicks.
                text = member.name
                textSize = 15f
                setPadding(0, 24, 0, 24)
            })
        }
    }
}
