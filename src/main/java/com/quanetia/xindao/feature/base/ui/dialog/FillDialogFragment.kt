/*
 * Dialog fragment whose dialog uses the CustomFillDialog style and dims the content behind it by
 * 0.7.
 */
package com.quanetia.xindao.feature.base.ui.dialog

import android.app.Dialog
import android.os.Bundle
import com.quanetia.xindao.general.R

abstract class FillDialogFragment : BaseDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        Dialog(requireContext(), R.style.CustomFillDialog).apply {
            window?.setDimAmount(0.7f)
        }

}
