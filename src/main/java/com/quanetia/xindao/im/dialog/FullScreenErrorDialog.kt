/*
 * Full-screen error dialog in the shared BaseMdrDialog style whose confirm button only dismisses
 * it, without reporting anything back to the caller.
 */
package com.quanetia.xindao.im.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.Button
import com.quanetia.xindao.im.R

class FullScreenErrorDialog(context: Context) : Dialog(context, R.style.BaseMdrDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.mdr_im_dialog_error_full)
        findViewById<Button>(R.id.btn_confirm).setOnClickListener { dismissDialog() }
    }

    private fun dismissDialog() {
        dismiss()
    }

}
