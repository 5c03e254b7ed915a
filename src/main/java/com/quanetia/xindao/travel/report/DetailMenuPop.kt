/*
 * Shows an edit/delete menu popup whose two buttons run the supplied callbacks and then close it.
 * The layout is set in init with the popup fade turned off, and showing and dismissing use the
 * animators overridden below.
 */
package com.quanetia.xindao.travel.report

import android.animation.Animator
import android.animation.ObjectAnimator
import android.app.Activity
import android.view.View
import com.quanetia.animator.PivotCorner
import com.quanetia.animator.createShowAnimator
import com.quanetia.xindao.travel.R
import razerdp.basepopup.BasePopupWindow

class DetailMenuPop(
    activity: Activity,
    private val onEdit: () -> Unit,
    private val onDel: () -> Unit
) : BasePopupWindow(activity) {

    init {
        setPopupFadeEnable(false)
        setContentView(R.layout.mdr_travel_pop_opt_menu)
    }

    override fun onViewCreated(contentView: View) {
        // One listener serves both buttons and dispatches by view id in onMenuItemClick.
        setViewClickListener(
            { onMenuItemClick(this, it) },
            findViewById(R.id.btn_edit),
            findViewById(R.id.btn_delete)
        )
    }

    override fun onCreateDismissAnimator(): Animator {
        // Dismissal fades the displayed view's alpha from 1 to 0 over 260 ms.
        return ObjectAnimator.ofFloat(
            displayAnimateView,
            View.ALPHA, 1f, 0f
        ).apply {
            duration = 260
        }
    }

    override fun onCreateShowAnimator(): Animator {
        // Showing is animated from the right-top pivot corner.
        return displayAnimateView.createShowAnimator(PivotCorner.RIGHT_TOP)
    }

    companion object {

        /**
         * Each button runs its callback before dismiss(); clicks on any other view id are ignored.
         */
        private fun onMenuItemClick(menu: DetailMenuPop, view: View) {
            when (view.id) {
                R.id.btn_edit -> {
                    menu.onEdit()
                    menu.dismiss()
                }

                R.id.btn_delete -> {
                    menu.onDel()
                    menu.dismiss()
                }
            }
        }
    }
}
