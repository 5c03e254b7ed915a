/*
 * A non-cancellable dialog that shows a 120 dp square asset animation; setDialogPath starts it and
 * shows the dialog, and dismiss stops it first.
 */
package com.quanetia.loading

import android.app.Dialog
import android.content.Context
import android.view.ViewGroup
import com.quanetia.widgets.svga.AssetsSVGAImageView

/** A dialog that plays a loading animation from the assets. */
class LoadingDialog(context: Context, themeResId: Int) : Dialog(context, themeResId) {

    private val animationView = AssetsSVGAImageView(context)

    init {
        // Back presses and outside taps cannot close it, so only dismiss() does.
        setCancelable(false)
        setContentView(animationView, ViewGroup.LayoutParams(dp(120), dp(120)))
    }

    private fun dp(value: Int) = (value * context.resources.displayMetrics.density).toInt()

    /** Shows the dialog playing [path]. */
    fun setDialogPath(path: String) {
        animationView.startAnimation(path)
        // A second call swaps the animation without showing the dialog again.
        if (!isShowing) show()
    }

    override fun dismiss() {
        animationView.stopAnimation(true)
        if (isShowing) super.dismiss()
    }
}
