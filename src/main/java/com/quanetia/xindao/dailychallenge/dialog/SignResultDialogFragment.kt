/*
 * Shows the number of days signed and the success text, in the shared result dialog layout.
 */
package com.quanetia.xindao.dailychallenge.dialog

import android.os.Bundle
import android.view.View
import com.quanetia.xindao.dailychallenge.R
import com.quanetia.xindao.feature.base.ui.dialog.BaseDialogFragment

/** A day signed: the days so far (extras_arg) and the success text (extras_data). */
class SignResultDialogFragment : BaseDialogFragment() {

    override val layoutId: Int
        get() = R.layout.mdr_dailychallenge_dialog_result

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        super.onViewReady(view, savedInstanceState)
        // With no arguments this reads 0 days followed by an empty line; the text is never empty,
        // so the text view always shows.
        view.bindResultDialog("打卡成功", "已坚持打卡 ${arguments?.getInt("extras_arg") ?: 0} 天\n${arguments?.getString("extras_data").orEmpty()}", null) { dismissDialog() }
    }
}
