/*
 * Dialog that, once created, uses the BottomDialogAnim window animations, leaves the screen behind
 * undimmed, and opens with the soft keyboard shown.
 */
package com.quanetia.xindao.im.chat.pray

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.WindowManager

import com.quanetia.xindao.im.R

class BottomAnimDialog(context: Context, theme: Int) : Dialog(context, theme) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.apply {
            setWindowAnimations(R.style.BottomDialogAnim)
            window?.setDimAmount(0f)
            // Shows the keyboard when the dialog gains focus and resizes the window to the space
            // left above it.
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }
    }

}
