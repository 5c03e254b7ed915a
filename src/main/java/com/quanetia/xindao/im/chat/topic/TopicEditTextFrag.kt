/*
 * Lets the user set, edit or withdraw a group's topic text. The existing text arrives as a
 * fragment argument and decides the button labels and whether withdrawal is allowed. Confirm and
 * withdraw both take the group id from a FloatIslandVM obtained through the host activity and hand
 * the change to it.
 */
package com.quanetia.xindao.im.chat.topic

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatEditText
import com.quanetia.cookielib.DeviceUtils
import com.quanetia.cookielib.getViewModel
import com.quanetia.ui.clicks
import com.quanetia.util.ToastUtils
import com.quanetia.util.hideSoftInput
import com.quanetia.xindao.feature.base.ui.frag.BaseFrag
import com.quanetia.xindao.im.R
import com.quanetia.xindao.im.chat.FloatIslandVM
import com.quanetia.xindao.im.chat.dialog.comfirm.WithdrawTopicConfirmDialog
import com.quanetia.xindao.navigator.findNavController
import com.ruffian.library.widget.RTextView

class TopicEditTextFrag : BaseFrag() {

    companion object {
        private const val EXTRA_CONTENT = "extras_data"
    }
    
    /**
     * Null or empty means no topic is set yet.
     */
    private val contentText by lazy {
        arguments?.getString(EXTRA_CONTENT)
    }

    override val layoutId: Int
        get() = R.layout.mdr_im_dialog_topicedit_text

    private val viewModel by lazy {
        requireActivity().getViewModel(FloatIslandVM::class.java)
    }

    override fun initRootView(view: View, savedInstanceState: Bundle?) {
        super.initRootView(view, savedInstanceState)
        requireView().findViewById<RTextView>(R.id.btn_confirm).apply {
            // The label switches between setting a new topic and finishing an edit, depending on
            // whether text was passed in.
            text = if (contentText.isNullOrEmpty()) "设置为主题" else "完成修改"
        }
        requireView().findViewById<RTextView>(R.id.btn_cancel).apply {
            // Withdrawing is only possible when an existing topic was passed in.
            isEnabled = !contentText.isNullOrEmpty()
        }
        requireView().findViewById<AppCompatEditText>(R.id.et_content).setText(contentText)
    }

    override fun onViewCreatedHook(view: View, savedInstanceState: Bundle?) {
        super.onViewCreatedHook(view, savedInstanceState)
        requireView().findViewById<ImageView>(R.id.iv_back).clicks {
            requireView().findViewById<AppCompatEditText>(R.id.et_content)?.hideSoftInput()
            findNavController().navigateUp()
        }
        requireView().findViewById<RTextView>(R.id.btn_cancel).setOnClickListener {
            requireView().findViewById<AppCompatEditText>(R.id.et_content)?.hideSoftInput()
            // Without group info the click does nothing, and the withdrawal runs only when the
            // confirm dialog's callback fires.
            val groupId = viewModel.groupInfo()?.groupId ?: return@setOnClickListener
            //撤销主题
            WithdrawTopicConfirmDialog(requireActivity()) {
                viewModel.cancelTopic(groupId)
            }.show()
        }
        requireView().findViewById<RTextView>(R.id.btn_confirm).setOnClickListener {
            requireView().findViewById<AppCompatEditText>(R.id.et_content)?.hideSoftInput()

            // Trims surrounding whitespace so blank input counts as empty: "  " yields "" and
            // shows the empty-topic toast.
            val content = requireView().findViewById<AppCompatEditText>(R.id.et_content).text?.trim()
            if (content.isNullOrEmpty()) {
                ToastUtils.show("主题不能为空")
                return@setOnClickListener
            }

            // If there is no group info, the update is dropped after the text has passed
            // validation.
            val groupId = viewModel.groupInfo()?.groupId ?: return@setOnClickListener
            viewModel.updateTopic(groupId, content.toString(), null)
        }
    }

    override fun onDestroyView() {
        // Runs before super so the view still exists when the keyboard is hidden.
        requireView().findViewById<AppCompatEditText?>(R.id.et_content)?.hideSoftInput()
        super.onDestroyView()
    }
}
