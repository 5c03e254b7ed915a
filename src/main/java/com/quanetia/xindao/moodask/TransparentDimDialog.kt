/*
 * Dialog that, on creation, runs applyWindow on its window, then sets 70% background dimming and
 * the AlphaInOutAnim window animations.
 */
package com.quanetia.xindao.moodask

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import com.quanetia.ui.applyWindow

class TransparentDimDialog(context: Context, themeResId: Int) : Dialog(context, themeResId) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.let {
            applyWindow(it)
            // Runs after applyWindow, so it overrides any dim amount set there.
            it.setDimAmount(0.7f)
            it.setWindowAnimations(R.style.AlphaInOutAnim)
        }
    }
}
