/*
 * Shows a confirmation dialog, reachable by route path through its nested provider, offering a
 * cancel button and a write button. Cancel only dismisses. Write checks canHandleClick, asks
 * RouteNavigator to open a screen with the dialog's activity, then dismisses.
 */
package com.quanetia.xindao.visualize

import android.os.Bundle
import android.view.View
import android.widget.Button
import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.ui.canHandleClick
import com.quanetia.xindao.feature.base.ui.dialog.BaseDialogFragment
import com.quanetia.xindao.feature.base.utils.dismissDialogSafely
import com.quanetia.xindao.route.path.RouteNavigator
import com.quanetia.xindao.route.router.base.SimpleDialogFragmentProvider

class VisualizeDiaryDialog : BaseDialogFragment() {

    /**
     * The provider registers this dialog under the route path so routing code can build it from
     * the class passed to SimpleDialogFragmentProvider.
     */
    @Route(path = "/visualize/diaryGuide")
    class Provider : SimpleDialogFragmentProvider<VisualizeDiaryDialog>(
        VisualizeDiaryDialog::class.java
    )

    override val layoutId: Int
        get() = R.layout.mdr_visualize_dialog_diary_confirm

    override fun onViewAttached(view: View, savedInstanceState: Bundle?) {
        super.onViewAttached(view, savedInstanceState)
        requireView().findViewById<Button>(R.id.btn_cancel).setOnClickListener {
            dismissDialogSafely()
        }

        requireView().findViewById<Button>(R.id.btn_write).setOnClickListener {
            // When canHandleClick() returns false the listener exits at once, so neither
            // navigation nor dismissal happens for that click.
            if (!canHandleClick()) return@setOnClickListener
            RouteNavigator.navigate(hostActivity) {
                RouteNavigator.navigateWithActivity(
                    context = activity
                )
            }
            // Dismissal runs only after the navigate call returns, so the dialog is still attached
            // while that call uses hostActivity and activity.
            dismissDialogSafely()
        }
    }
}
