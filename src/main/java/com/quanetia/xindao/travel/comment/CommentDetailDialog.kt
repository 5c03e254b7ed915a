/*
 * Shows a story's comments in a bottom sheet whose pages run in a navigation graph. onViewReady
 * docks the window at the bottom at full width and content height, then finds the nav host. It
 * stores the comment to jump to in a CommentVM scoped to that host and sets the graph with the
 * dialog's arguments as start arguments. The dialog dismisses itself when the view model reports a
 * back press.
 */
package com.quanetia.xindao.travel.comment

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import androidx.navigation.fragment.NavHostFragment
import com.quanetia.cookielib.getViewModel
import com.quanetia.cookielib.observe
import com.quanetia.util.json.toBean
import com.quanetia.xindao.entity.message.MessageAttachBean
import com.quanetia.xindao.feature.base.ui.dialog.BaseDialogFragment
import com.quanetia.xindao.travel.R

/**
 * The story's comments as a bottom sheet: the list (CommentListFrag) and, one step on, a
 * comment's replies (CommentDetailFrag). A message attachment in "extras_data" is the comment to
 * jump to.
 */
class CommentDetailDialog : BaseDialogFragment() {

    override val layoutId: Int
        get() = R.layout.mdr_travel_dialog_comment

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        super.onViewReady(view, savedInstanceState)
        dialog?.window?.run {
            setWindowAnimations(R.style.BottomDialogAnim)
            setGravity(Gravity.BOTTOM)
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        }
        // Without the nav host the dialog shows no pages and never hears of back presses.
        val navHost = childFragmentManager.findFragmentById(R.id.nav_travel_comment) as? NavHostFragment ?: return
        val commentVM = navHost.getViewModel(CommentVM::class.java)
        // This is set before setGraph, because setting the graph is what starts the first page.
        commentVM.entryComment = arguments?.getString("extras_data").toBean<MessageAttachBean>()
        navHost.navController.setGraph(navHost.navController.navInflater.inflate(R.xml.mdr_travel_nav_comment), arguments)
        // dismissAllowingStateLoss still closes the dialog when the host's state is already saved.
        observe(commentVM.backPressed) { dismissAllowingStateLoss() }
    }
}
