/*
 * Shows a translucent guide dialog over the screen that closes on any tap of its root layout,
 * which comes from layoutId.
 */
package com.quanetia.xindao.sail.memoir

import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.quanetia.ui.bindClick
import com.quanetia.xindao.feature.base.ui.dialog.BaseDialogFragment
import com.quanetia.xindao.sail.R

class MemoirGuideDialog : BaseDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return Dialog(requireContext(), R.style.CustomTranslucentAct).apply {
            // Darkens whatever is behind the dialog to 80 percent.
            window?.setDimAmount(0.8f)
        }
    }

    override fun onViewAttached(view: View, savedInstanceState: Bundle?) {
        val cl = requireView().findViewById<ConstraintLayout>(R.id.cls_root)
        // Allowing state loss keeps a tap that lands after the state is saved from throwing.
        cl.bindClick { dismissAllowingStateLoss() }
    }

    override val layoutId: Int
        get() = R.layout.mdr_sail_frag_memoir_guide

}
