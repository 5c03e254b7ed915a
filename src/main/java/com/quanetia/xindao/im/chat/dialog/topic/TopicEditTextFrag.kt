/*
 * Screen for entering or editing a group topic, driven by the optional "extras_data" argument
 * holding the existing topic text. That argument sets the confirm button label, enables the cancel
 * button and pre-fills the input. Confirm trims the text, rejects empty input with a toast, then
 * calls updateTopic for the current group on the host activity's FloatIslandVM. Cancel asks for
 * confirmation before calling removeTopic. The keyboard is hidden before each action and when the
 * view is destroyed.
 */
package com.quanetia.xindao.im.chat.dialog.topic

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatEditText
import com.quanetia.cookielib.getVmOfActivity
import com.quanetia.ui.fastClick
import com.quanetia.util.ToastUtil
import com.quanetia.util.hideKeyboard
import com.quanetia.xindao.feature.base.ui.frag.BaseFragment
import com.quanetia.xindao.im.R
import com.quanetia.xindao.im.chat.FloatIslandVM
import com.quanetia.xindao.im.chat.dialog.comfirm.ConfirmDialog
import com.quanetia.xindao.navigator.FragmentNavigator
import com.ruffian.library.widget.RTextView

class TopicEditTextFrag : BaseFragment() {

    /**
     * Lazy, so it is read only after the arguments are attached; null or empty means no topic
     * exists yet.
     */
    private val argsData by lazy { arguments?.getString("extras_data") }

    companion object {

        /**
         * Hides the keyboard, then returns without showing a dialog if the view model holds no
         * group info.
         */
        private fun onCancelClick(frag: TopicEditTextFrag, view: View) {
            frag.requireView().findViewById<AppCompatEditText>(R.id.et_content)?.hideKeyboard()
            val target = frag.islandVm.groupInfo?.groupId ?: return
            // Removing the current topic only happens after the user confirms
            ConfirmDialog(frag.hostActivity, onClickRight = {
                frag.islandVm.removeTopic(target)
            }).show()
        }

        private fun onConfirmClick(frag: TopicEditTextFrag, view: View) {
            frag.requireView().findViewById<AppCompatEditText>(R.id.et_content)?.hideKeyboard()
            // Trimming makes whitespace-only input count as empty, so it is rejected before any
            // view model call.
            val textEdit = frag.requireView().findViewById<AppCompatEditText>(R.id.et_content).text?.trim()
            if (textEdit.isNullOrEmpty()) {
                ToastUtil.show("主题不能为空")
                return
            }
            // With no loaded group, confirm does nothing after the keyboard closes.
            val groupId = frag.islandVm.groupInfo?.groupId ?: return
            frag.islandVm.updateTopic(groupId, textEdit.toString(), null)
        }
    }

    /**
     * Resolved against the host activity, so groupInfo and the topic calls use the activity-level
     * model rather than one owned by this fragment.
     */
    private val islandVm by lazy { getVmOfActivity(hostActivity, FloatIslandVM::class.java) }

    override fun getLayoutId(): Int {
        return R.layout.mdr_im_dialog_topicedit_text
    }

    override fun onDestroyView() {
        // Runs before super so the input view still exists when the keyboard is hidden.
        view?.findViewById<AppCompatEditText>(R.id.et_content)?.hideKeyboard()
        super.onDestroyView()
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        super.initView(view, savedInstanceState)
        // For example, a null or "" argument gives the set-as-topic label, and "abc" gives the
        // finish-editing label.
        requireView().findViewById<RTextView>(R.id.btn_confirm).text =
            if (argsData.isNullOrEmpty()) {
                "设置为主题"
            } else {
                "完成修改"
            }
        // Cancel removes a topic, so it is enabled only when an existing topic was passed in.
        requireView().findViewById<RTextView>(R.id.btn_cancel).isEnabled = !argsData.isNullOrEmpty()
        requireView().findViewById<AppCompatEditText>(R.id.et_content)
            .setText(argsData)
    }

    override fun bindListeners(view: View, savedInstanceState: Bundle?) {
        super.bindListeners(view, savedInstanceState)
        // Back closes the keyboard first, then pops this screen through FragmentNavigator.
        requireView().findViewById<ImageView>(R.id.iv_back).fastClick {
            requireView().findViewById<AppCompatEditText>(R.id.et_content)?.hideKeyboard()
            FragmentNavigator.from(this@TopicEditTextFrag).back()
        }
        requireView().findViewById<RTextView>(R.id.btn_cancel)
            .setOnClickListener { onCancelClick(this, it) }
        requireView().findViewById<RTextView>(R.id.btn_confirm)
            .setOnClickListener { onConfirmClick(this, it) }
    }
}
