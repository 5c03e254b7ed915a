/*
 * Shows the content of a left word, parsed from a MessageBean in JSON under extras_data, with a
 * close button. The Provider lets the router create it with its args as arguments.
 */
package com.quanetia.xindao.leaveword

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.util.json.GsonHelper
import com.quanetia.xindao.entity.message.MessageBean
import com.quanetia.xindao.feature.base.ui.dialog.BaseDialogFragment
import com.quanetia.xindao.route.router.base.DialogFragmentProvider

/**
 * 留言详情: a word left for me, from its message (extras_data: the message, json).
 */
class LwDetailDialog : BaseDialogFragment() {

    private val viewModel by lazy { getViewModel(LwDetailVM::class.java) }

    override val layoutId: Int
        get() = R.layout.mdr_leaveword_dialog_detail

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        // A parse exception or a null result closes the dialog at once instead of showing an empty
        // one.
        val msg = try {
            GsonHelper.getGson().fromJson(arguments?.getString("extras_data"), MessageBean::class.java)
        } catch (e: Exception) {
            null
        } ?: return dismiss()
        // The text is read back from the view model after setDetailData, so what shows is the view
        // model's detailData.
        viewModel.setDetailData(msg)
        view.findViewById<TextView>(R.id.tv_leave_word).text = viewModel.detailData.content
        view.findViewById<View>(R.id.iv_close).setOnClickListener { dismiss() }
    }

    @Route(path = "/leaveword/detail")
    class Provider : DialogFragmentProvider() {
        override fun createFragment(context: Context, args: Bundle): DialogFragment {
            return LwDetailDialog().apply { arguments = args }
        }
    }
}
