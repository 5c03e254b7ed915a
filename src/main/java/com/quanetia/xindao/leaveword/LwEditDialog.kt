/*
 * Lets the user write a word to leave for a group, parsed from ChatGroupInfo JSON under
 * extras_data, with the type from extras_style. Publish trims the input and sends it through
 * LeaveWordVM. A successful publish closes the dialog, and blocked words reveal a tip that lists
 * them.
 */
package com.quanetia.xindao.leaveword

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.cookielib.observe
import com.quanetia.util.ToastUtils
import com.quanetia.util.json.GsonHelper
import com.quanetia.xindao.entity.group.ChatGroupInfo
import com.quanetia.xindao.feature.base.ui.dialog.BaseDialogFragment
import com.quanetia.xindao.route.router.base.DialogFragmentProvider

/**
 * 留言: a word left for a group island's host (extras_data: the group, json; extras_style: type,
 * 1 shows the host).
 */
class LwEditDialog : BaseDialogFragment() {

    private val viewModel by lazy { getViewModel(LeaveWordVM::class.java) }

    override val layoutId: Int
        get() = R.layout.mdr_leaveword_dialog_edit

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        // A missing extras_style reads as 0 through Bundle.getInt, and missing arguments also give
        // 0.
        val type = arguments?.getInt("extras_style") ?: 0
        val group = try {
            GsonHelper.getGson().fromJson(arguments?.getString("extras_data"), ChatGroupInfo::class.java)
        } catch (e: Exception) {
            null
        } ?: return dismiss()
        viewModel.setGroupInfo(group, type)
        val input = view.findViewById<EditText>(R.id.et_leave_word)
        val tips = view.findViewById<TextView>(R.id.tv_block_words)
        view.findViewById<View>(R.id.btn_publish).setOnClickListener {
            val text = input.text?.trim()?.toString()
            // Blank or whitespace-only input only shows a toast; nothing is sent.
            if (text.isNullOrEmpty()) {
                ToastUtils.showText("写点什么再发送吧")
                return@setOnClickListener
            }
            viewModel.publish(text, type)
        }
        view.findViewById<View>(R.id.iv_close).setOnClickListener { dismiss() }
        observe(viewModel.publishSuc) { dismiss() }
        observe(viewModel.blockWords) { words ->
            tips.visibility = View.VISIBLE
            // When words is null, the tip shows the prefix with nothing after it.
            tips.text = "请修改敏感内容：${words.orEmpty()}"
        }
    }

    @Route(path = "/leaveword/edit")
    class Provider : DialogFragmentProvider() {
        override fun createFragment(context: Context, args: Bundle): DialogFragment {
            return LwEditDialog().apply { arguments = args }
        }
    }
}
