/*
 * Sets the teenager-mode password when turning the mode on, or takes it when turning it off, as
 * the mode_close argument chooses. The view model is the host activity's, so it is shared with
 * that activity's other pages. Its modeChanged event pops this page once the server has taken the
 * password.
 */
package com.quanetia.xindao.teenager

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.quanetia.util.ToastUtils
import com.quanetia.xindao.feature.base.ui.frag.BaseFrag
import com.quanetia.xindao.navigator.findNavController
import com.quanetia.xindao.navigator.navigate

/**
 * 青少年模式密码页：开启时设置、关闭时输入 4 位密码（参数 mode_close）；忘记密码去恢复页。
 */
class TeenagerPasswordFrag : BaseFrag() {

    /**
     * Only a TeenagerModeAct host works here; the cast throws for any other activity.
     */
    private val viewModel by lazy { (requireActivity() as TeenagerModeAct).getViewModel(TeenagerVM::class.java) }

    override val layoutId: Int
        get() = R.layout.mdr_teenager_frag_password

    override fun onViewCreatedHook(view: View, savedInstanceState: Bundle?) {
        val close = arguments?.getBoolean("mode_close") == true
        val edit = view.findViewById<EditText>(R.id.et_password)
        view.findViewById<TextView>(R.id.tv_title)
            .setText(if (close) R.string.mdr_teenager_password_close else R.string.mdr_teenager_password_open)
        view.findViewById<View>(R.id.iv_back).setOnClickListener { findNavController().popBackStack() }
        view.findViewById<View>(R.id.tv_forget).setOnClickListener {
            navigate(R.id.teenagerPasswordFrag, R.id.action_password_to_restore)
        }
        view.findViewById<View>(R.id.btn_submit).setOnClickListener {
            val password = edit.text.toString().trim()
            // The length is counted after trimming, so " 1234 " is sent as 1234, while "12 34" is
            // refused.
            if (password.length != 4) {
                ToastUtils.showText(getString(R.string.mdr_teenager_password_short))
                return@setOnClickListener
            }
            viewModel.setPassword(password, close)
        }
        viewModel.modeChanged.observe(viewLifecycleOwner) { findNavController().popBackStack() }
    }
}
