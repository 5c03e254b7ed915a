/*
 * Reads the letter id and the writer uuid from the arguments into ReportTypeVM, then builds one
 * tappable row per entry of REASONS; blacklist, unfollow and cancel are fixed views in the layout.
 */
package com.quanetia.xindao.letter.report

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.quanetia.cookielib.observe
import com.quanetia.xindao.feature.base.ui.dialog.BaseDialogFragment
import com.quanetia.xindao.letter.R

/**
 * 举报信件: report a letter (arg_data: letter id) and act on its writer (extra_data: uuid), by
 * blacklisting or unfollowing.
 */
class ReportDialogFragment : BaseDialogFragment() {

    private val viewModel by lazy { getViewModel(ReportTypeVM::class.java) }

    override val layoutId: Int
        get() = R.layout.mdr_letter_dialog_report

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        viewModel.setLetterId(arguments?.getString("arg_data"))
        viewModel.setUserId(arguments?.getString("extra_data"))
        val reasons = view.findViewById<LinearLayout>(R.id.ll_report_reasons)
        REASONS.forEachIndexed { index, reason ->
            reasons.addView(TextView(view.context).apply {
                text = reason
                setPadding(32, 24, 32, 24)
                setOnClickListener {
                    // Reason codes are 1-based: 色情低俗 at index 0 is sent as 1 and 其他 as 4. dismiss
                    // runs only inside the callback handed to reportLetter, not on the tap itself.
                    viewModel.reportLetter(index + 1) { ReportSuccessHandler { dismiss() }(null) }
                }
            })
        }
        view.findViewById<View>(R.id.tv_blacklist).setOnClickListener { viewModel.addToBlacklist() }
        view.findViewById<View>(R.id.tv_unfollow).setOnClickListener { viewModel.unfollowUser() }
        view.findViewById<View>(R.id.tv_cancel).setOnClickListener { dismiss() }
        // The unfollow option is shown only while the target user's followed equals 1; a null user
        // or any other value hides it.
        observe(viewModel.targetUser) { user ->
            view.findViewById<View>(R.id.tv_unfollow).visibility =
                if (user?.followed == 1) View.VISIBLE else View.GONE
        }
    }

    companion object {
        /**
         * The order of this list fixes the codes sent by reportLetter, so inserting an entry
         * renumbers every entry after it.
         */
        private val REASONS = listOf("色情低俗", "广告骚扰", "人身攻击", "其他")
    }
}
