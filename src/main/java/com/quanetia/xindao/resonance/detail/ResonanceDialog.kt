/*
 * Loads one resonance into ResonanceDetailVM and shows the matched user's nickname with a like
 * button. Both observers are registered before the load starts. An extras_style of 0, or a missing
 * one, treats the id as a user's uuid through loadUserDetail; any other value uses loadDetail.
 */
package com.quanetia.xindao.resonance.detail

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.cookielib.observe
import com.quanetia.xindao.feature.base.ui.dialog.BaseDialogFragment
import com.quanetia.xindao.resonance.R
import com.quanetia.xindao.route.router.base.DialogFragmentProvider

/**
 * 共鸣详情弹窗 (extras_arg: the resonance id; extras_style: 0 a user's tags, 1 a comment, 2 a mood).
 */
class ResonanceDialog : BaseDialogFragment() {

    private val viewModel by lazy { getViewModel(ResonanceDetailVM::class.java) }

    override val layoutId: Int
        get() = R.layout.mdr_resonance_dialog_detail

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        // With no id, the dialog closes before anything is observed or loaded.
        val id = arguments?.getString("extras_arg") ?: return dismiss()
        observe(viewModel.detail) { resp ->
            view.findViewById<TextView>(R.id.tv_rsn_user).text = resp.otherMatch.user?.nickName
            // Each detail update rebinds the listener, so a like always refers to the latest
            // response and always passes index 1.
            view.findViewById<View>(R.id.btn_rsn_like).setOnClickListener { viewModel.like(resp, 1) }
        }
        observe(viewModel.requestFollowLiveEvent) {
            // Any posted value disables the like button; the index itself is not read.
            view.findViewById<View>(R.id.btn_rsn_like).isEnabled = false
        }
        view.findViewById<View>(R.id.iv_close).setOnClickListener { dismiss() }
        if (arguments?.getInt("extras_style") == 0) viewModel.loadUserDetail(id) else viewModel.loadDetail(id)
    }

    @Route(path = "/resonance/pop_detail")
    class Provider : DialogFragmentProvider() {
        override fun createFragment(context: Context, args: Bundle): DialogFragment {
            return ResonanceDialog().apply { arguments = args }
        }
    }
}
