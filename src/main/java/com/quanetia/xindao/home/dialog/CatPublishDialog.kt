/*
 * Shows the cat's publish prompt from a layout. Cancel dismisses it; go opens the mood editor and
 * then dismisses. An ARouter provider at "/home/publish_dialog" creates the dialog with the
 * arguments it is given.
 */
package com.quanetia.xindao.home.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.xindao.feature.base.ui.dialog.BaseDialogFragment
import com.quanetia.xindao.home.R
import com.quanetia.xindao.route.path.MoodRouter
import com.quanetia.xindao.route.router.base.DialogFragmentProvider

/**
 * The cat's daily-publish bubble: asks for today's mood and opens the mood editor on "go".
 */
class CatPublishDialog : BaseDialogFragment() {

    override val layoutId: Int
        get() = R.layout.mdr_home_dialog_cat_publish

    override fun onViewAttached(view: View, savedInstanceState: Bundle?) {
        super.onViewAttached(view, savedInstanceState)
        // With the ?. calls, a layout missing either button still shows; the missing button just
        // gets no listener.
        view.findViewById<View>(R.id.btn_cancel)?.setOnClickListener { dismissDialog() }
        view.findViewById<View>(R.id.btn_go)?.setOnClickListener {
            MoodRouter.navigate(context = requireActivity())
            dismissDialog()
        }
    }

    @Route(path = "/home/publish_dialog")
    class Provider : DialogFragmentProvider() {
        override fun createFragment(context: Context, args: Bundle): DialogFragment {
            return CatPublishDialog().apply {
                // The router's arguments are handed on unchanged.
                arguments = args
            }
        }
    }
}
