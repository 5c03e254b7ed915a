/*
 * Parses the member from its JSON argument, connects the view model's brief, mood and block
 * streams to the views, and then loads that member. A block event closes the dialog. Sending a
 * reply skips the friend-word check whenever the view model's hasCheck is set. Otherwise it sends
 * and clears the input only when the check gives no warning.
 */
package com.quanetia.xindao.sail.dialog

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.cookielib.observe
import com.quanetia.util.json.GsonHelper
import com.quanetia.xindao.entity.sail.SailMemberBean
import com.quanetia.xindao.feature.base.dialog.SensitiveTipsDialog
import com.quanetia.xindao.feature.base.ui.dialog.BaseDialogFragment
import com.quanetia.xindao.route.router.base.SimpleDialogFragmentProvider
import com.quanetia.xindao.sail.R

/**
 * 远航岛友的心情: the partner's latest mood (extras_arg: the member as JSON); like it, or reply to
 * it, the first reply going through the friend-word check.
 */
class SailMoodDialog : BaseDialogFragment() {

    private val viewModel by lazy { getViewModel(SailMoodVM::class.java) }

    override val layoutId: Int
        get() = R.layout.mdr_sail_dialog_user_mood

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        val member = GsonHelper.fromJson(arguments?.getString("extras_arg"), SailMemberBean::class.java)
        // A missing or unparsable argument closes the dialog at once, before any observer or click
        // handler is set.
        if (member == null) {
            dismissAllowingStateLoss()
            return
        }
        observe(viewModel.userBrief) { view.findViewById<TextView>(R.id.tv_nickname).text = it?.nickName }
        observe(viewModel.moodDetail) { view.findViewById<TextView>(R.id.tv_mood_content).text = it?.content }
        observe(viewModel.blackBlock) { dismissAllowingStateLoss() }
        view.findViewById<View>(R.id.tv_like).setOnClickListener { viewModel.likeMood() }
        view.findViewById<View>(R.id.tv_send).setOnClickListener { send(view) }
        // Loaded last so the observers above are already in place for the first values.
        viewModel.loadMember(member)
    }

    private fun send(view: View) {
        val input = view.findViewById<EditText>(R.id.et_comment)
        val text = input.text.toString().trim()
        // Blank input sends nothing and shows nothing.
        if (text.isEmpty()) return
        // Held as a lambda so both branches below share the same send-then-clear step.
        val comment = {
            viewModel.commentLatestMood(text)
            input.setText("")
        }
        if (viewModel.hasCheck.get()) {
            comment()
        } else {
            // When the check warns, the tips dialog shows and the text stays in the input unsent.
            viewModel.checkFriendFilter(text) { warn ->
                if (warn) SensitiveTipsDialog(requireContext()).show() else comment()
            }
        }
    }

    @Route(path = "/sail/user_mood")
    class Provider : SimpleDialogFragmentProvider<SailMoodDialog>(SailMoodDialog::class.java)
}
