/*
 * Shows the island-making flow as a bottom-anchored dialog whose content is a nested
 * NavHostFragment. Both the system back key and the fl_back view call navPopBack. That method
 * steps back inside the nested graph and closes the dialog only when nothing is left to pop.
 * initData watches for a group selection on the AddVM taken from that host. A selection closes the
 * dialog and publishes the group on RouteHolder.groupChanged. initData also calls
 * openFeature(true) on the chat router.
 */
package com.quanetia.xindao.im.make

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout

import androidx.fragment.app.DialogFragment

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.quanetia.cookielib.getViewModel
import com.quanetia.cookielib.observe
import com.quanetia.xindao.feature.base.ui.dialog.BaseDialogFragment
import com.quanetia.xindao.im.R
import com.quanetia.xindao.navigator.NavHostFragment
import com.quanetia.xindao.route.util.track
import com.quanetia.xindao.route.event.RouteHolder
import com.quanetia.xindao.route.router.IChatRouter
import com.quanetia.xindao.route.router.base.DialogFragmentProvider

class AddIslandDiaFrag : BaseDialogFragment() {

    @Route(path = "/im/dialog_make")
    class Provider : DialogFragmentProvider() {

        /**
         * The parent context and args are ignored, so every navigation to the path gets a fresh
         * dialog with no arguments.
         */
        override fun instance(parent: Context, args: Bundle): DialogFragment =
            AddIslandDiaFrag()
    }

    override val layoutId: Int
        get() = R.layout.mdr_im_dialog_make_island

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return object : Dialog(requireContext(), R.style.CustomFillDialog) {
            init {
                window?.apply {
                    setDimAmount(.6f)
                    setWindowAnimations(R.style.BottomDialogAnim)
                    setGravity(Gravity.BOTTOM)
                }
            }

            /**
             * Routing back through navPopBack makes the key walk the nested pages before it closes
             * the dialog.
             */
            override fun onBackPressed() = navPopBack()
        }
    }

    override fun initData(view: View, savedInstanceState: Bundle?) {
        val navMakeIsland =
            childFragmentManager.findFragmentById(R.id.nav_make_island) as? NavHostFragment

        // The view model comes from the nested nav host rather than from this dialog; if that host
        // is not found, no observer is registered.
        navMakeIsland?.getViewModel(AddVM::class.java)?.let { vm ->
            observe(vm.groupSelect) {
                dismissAllowingStateLoss()
                RouteHolder.groupChanged.postValue(it to 1)
                track("GMH0045")
            }
        }
        // The path literal is non-empty, so the ARouter branch always runs.
        val router = if ("/im/feature_router".isEmpty()) {
            null
        } else {
            ARouter.getInstance().build("/im/feature_router").navigation() as IChatRouter
        }
        router!!.openFeature(true)
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        (this.view?.findViewById<View>(R.id.fl_back) as FrameLayout).setOnClickListener { navPopBack() }
    }

    // Pops the nested navigation back stack; dismisses the dialog when nothing is left to pop.
    private fun navPopBack() {
        if ((childFragmentManager.findFragmentById(R.id.nav_make_island) as? NavHostFragment)?.navController?.popBackStack() != true) {
            dismissAllowingStateLoss()
        }
    }
}
