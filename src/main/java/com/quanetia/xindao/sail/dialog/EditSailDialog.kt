/*
 * Reads the voyage id and its current name from the arguments and prefills the input. On confirm
 * it sends the trimmed name through requestNet and closes only after the request succeeds.
 */
package com.quanetia.xindao.sail.dialog

import android.os.Bundle
import android.view.View
import android.widget.EditText
import com.quanetia.util.ToastUtils
import com.quanetia.xindao.feature.base.ui.dialog.BaseDialogFragment
import com.quanetia.xindao.feature.http.sailServiceView
import com.quanetia.xindao.route.util.requestNet
import com.quanetia.xindao.sail.R

/** Renames the voyage extras_arg (its name now extras_data). */
class EditSailDialog : BaseDialogFragment() {

    override val layoutId: Int
        get() = R.layout.mdr_sail_dialog_edit_name

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        val sailId = arguments?.getString("extras_arg").orEmpty()
        val input = view.findViewById<EditText>(R.id.et_name)
        input.setText(arguments?.getString("extras_data"))
        view.findViewById<View>(R.id.btn_confirm).setOnClickListener {
            // Trimmed, so a name made only of spaces counts as empty and is refused before any
            // request.
            val name = input.text.toString().trim()
            if (name.isEmpty()) {
                ToastUtils.showText("请输入远航名称")
                return@setOnClickListener
            }
            requestNet({ sailServiceView.updateSailName(sailId, name) }, {
                ToastUtils.showText("修改成功")
                // Allowing state loss because the reply can arrive after the host has saved its
                // state.
                dismissAllowingStateLoss()
            }, showToast = true)
        }
    }
}
