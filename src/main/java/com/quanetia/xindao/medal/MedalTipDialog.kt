package com.quanetia.xindao.medal

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.quanetia.util.json.fromJson
import com.quanetia.xindao.entity.chat.MedalEventBody
import com.quanetia.xindao.feature.base.ui.act.BaseActivity
import com.quanetia.xindao.feature.base.ui.dialog.BaseDialogFragment
import com.quanetia.xindao.feature.base.utils.dismissDialogSafely
import com.quanetia.xindao.route.path.RouterPath

/**
 * Tells the user of a medal event ([MedalEventBody] as JSON under "extras_arg"): action 1 a medal
 * gained, otherwise a medal changed; "看看" opens the medal's detail.
 */
class MedalTipDialog : BaseDialogFragment() {

    override val layoutId: Int
        get() = R.layout.mdr_medal_dialog_tip

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        super.onViewReady(view, savedInstanceState)
        val body = fromJson(arguments?.getString("extras_arg"), MedalEventBody::class.java)
        view.findViewById<TextView>(R.id.tv_content).text =
            if (body?.action == 1) "你获得了一个新的铭语" else "你的铭语有了变化"
        view.findViewById<View>(R.id.btn_close).setOnClickListener { dismissDialogSafely() }
        view.findViewById<View>(R.id.btn_look).setOnClickListener {
            body?.id?.let { RouterPath.toMedalDetail(it) }
            dismissDialogSafely()
        }
    }

    fun showFromActivity(activity: FragmentActivity, tag: String) = show(activity, tag)
}

/** Closes a medal tip that a newer tip replaces. */
internal fun BaseActivity.removeDismissListener(dialog: BaseDialogFragment?) {
    dialog?.dismissAllowingStateLoss()
}
