/*
 * Builds the dialog for bottom-anchored dialog fragments: it spans the full width, sits at the
 * bottom of the window and uses the BottomDialogAnim window animations.
 */
package com.quanetia.xindao.feature.base.ui.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import com.quanetia.xindao.general.R

abstract class BaseBottomDialog : BaseDialogFragment() {

    open val layoutHeight = ViewGroup.LayoutParams.WRAP_CONTENT

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return Dialog(requireContext(), R.style.BaseMdrDialog).apply {
            window?.apply {
                setWindowAnimations(R.style.BottomDialogAnim)
                setGravity(Gravity.BOTTOM)
                // The height is read from layoutHeight when the dialog is created, so subclasses
                // set it by overriding that property.
                setLayout(ViewGroup.LayoutParams.MATCH_PARENT, layoutHeight)
            }
        }
    }
}
