/*
 * Asks the user whether a trip was satisfying and, on either button, opens a feedback editor
 * before cancelling itself. The buttons' listeners pass a type code (2 for unsatisfied, 1 for
 * satisfied) and the group to openFeedbackEdit. That method fetches the "top_act_provider"
 * ActProvider from the app's DI container and hands it a FeedbackDialogLauncher. Given a
 * FragmentActivity, the launcher builds the "/leaveword/edit" route into a dialog factory. It then
 * shows the resulting dialog, whose arguments are filled with the group as JSON and the type code.
 */
package com.quanetia.xindao.im.chat.dialog.comfirm

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.quanetia.util.json.GsonHelper
import com.quanetia.xindao.entity.ActProvider
import com.quanetia.xindao.entity.group.ChatGroupInfo
import com.quanetia.xindao.feature.base.ui.dialog.BaseDialogFragment
import com.quanetia.xindao.feature.base.utils.runDelayedIfActive
import com.quanetia.xindao.im.R
import com.quanetia.xindao.route.router.base.DialogFragmentProvider
import com.quanetia.xindao.route.router.base.ParentOwnerFactory
import com.quanetia.xindao.route.util.appDI
import org.kodein.di.instance

/**
 * @Description 浮岛意见箱
 */
class TripFeedbackDialog(
    context: Context,
    private val group: ChatGroupInfo
) : ConfirmDialog(
    context,
    title = "浮岛意见箱",
    content = "岛友好，请问你对这次浮岛之旅满意吗？",
    leftTxt = "不满意",
    rightTxt = "满意"
) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after super.onCreate, so these listeners replace any the base dialog attached to
        // the same buttons during its setup.
        findViewById<Button>(R.id.btn_left).setOnClickListener { onUnsatisfiedClick(it) }
        findViewById<Button>(R.id.btn_right).setOnClickListener { onSatisfiedClick(it) }
    }

    private fun onUnsatisfiedClick(v: View) {
        // The type code reaches the feedback dialog as "extras_style": 2 here, 1 for satisfied.
        openFeedbackEdit(2, group)
        cancel()
    }

    private fun onSatisfiedClick(v: View) {
        openFeedbackEdit(1, group)
        cancel()
    }

    private fun openFeedbackEdit(type: Int, info: ChatGroupInfo) {
        // Resolved lazily through the property delegate on its first use in the next line.
        val actProvider by appDI().instance<ActProvider>("top_act_provider")
        actProvider.runDelayedIfActive(FeedbackDialogLauncher(info, type))
    }

    private class FeedbackDialogLauncher(
        private val info: ChatGroupInfo,
        private val type: Int,
    ) : (FragmentActivity) -> Unit {
        override fun invoke(act: FragmentActivity) {
            showDialog(act)
        }

        private fun showDialog(act: FragmentActivity) {
            val path = "/leaveword/edit"
            val factory: ParentOwnerFactory? = if (path.isEmpty()) {
                null
            } else {
                // The routed object must be a DialogFragmentProvider; any other type makes this
                // cast throw.
                ARouter.getInstance().build(path).navigation() as DialogFragmentProvider
            }
            val dialog = factory!!.create(act, FeedbackArgsFiller(info, type)) as BaseDialogFragment
            dialog.show(act)
        }

        private class FeedbackArgsFiller(
            private val info: ChatGroupInfo,
            private val type: Int
        ) : (Bundle) -> Unit {
            override fun invoke(bundle: Bundle) {
                fillArguments(bundle)
            }

            private fun fillArguments(bundle: Bundle) {
                bundle.run {
                    // The group is serialized to JSON, so the receiving dialog must parse
                    // "extras_data" back into a ChatGroupInfo.
                    putString("extras_data", GsonHelper.toJson(info))
                    putInt("extras_style", type)
                }
            }
        }
    }

}
