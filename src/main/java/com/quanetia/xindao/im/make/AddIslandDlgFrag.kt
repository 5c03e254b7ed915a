/*
 * Shows a bottom-anchored dialog that hosts a nested navigation graph for making an island,
 * picking the graph from the edit type passed in the arguments. An AddVM scoped to the nav host
 * fragment gets the edit type, is observed for the created group and is then asked to load data.
 * When a group arrives, the dialog posts an event on AppEventBus, dismisses itself and logs an
 * analytics event. The back button and the system back key both step back through the nested
 * navigation before closing the dialog.
 */
package com.quanetia.xindao.im.make

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.navigation.fragment.NavHostFragment
import app.state.AppEventBus
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.quanetia.cookielib.getViewModel
import com.quanetia.cookielib.observe
import com.quanetia.xindao.feature.base.ui.dialog.BaseDialogFragment
import com.quanetia.xindao.im.R
import com.quanetia.xindao.route.router.IChatRouter
import com.quanetia.xindao.route.router.base.SimpleDialogFragmentProvider
import com.quanetia.xindao.route.util.logEvent
import kotlinx.android.synthetic.main.mdr_im_dialog_make_island.*

class AddIslandDlgFrag : BaseDialogFragment() {

    // Absent arguments or a missing key both yield 0, which selects the default graph.
    private val mEditType: Int
        get() = arguments?.getInt("extras_arg") ?: 0

    override val layoutId: Int
        get() = R.layout.mdr_im_dialog_make_island

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        super.onViewReady(view, savedInstanceState)
        val navHostFragment = childFragmentManager.findFragmentById(R.id.nav_make_island) as? NavHostFragment

        // Only edit type 1 selects the order graph; 0 and any other value use the plain graph.
        val navGraphId = if (mEditType == 1) R.xml.mdr_im_make_island_order else R.xml.mdr_im_make_island
        navHostFragment?.run {
            navController.setGraph(
                navController.navInflater.inflate(navGraphId)
            )
        }

        // Scoping the view model to the nav host fragment ties its lifetime to that fragment; if
        // the host is not found, the view model is null and the setup, observation and loading
        // below are all skipped.
        val viewModel = navHostFragment?.getViewModel(AddVM::class.java)
        viewModel?.run {
            setEditType(mEditType)
            // The edit type is set and the observer registered before loadData runs, so any group
            // that loading produces is seen.
            this@AddIslandDlgFrag.observe(getCreatedGroup()) { group ->
                // Edit types other than 0 and 1 post no event
                when (mEditType) {
                    0 -> AppEventBus.get().send(group to 1)
                    1 -> AppEventBus.get().send(group to 3)
                }
                dismissAllowingStateLoss()
                logEvent("GMH0045") {
                    // The logged label depends only on whether group.anonymous equals 1.
                    this["anonymous"] = if (group.anonymous == 1) "实名" else "匿名"
                }
            }
        }
        val chatRouter = if ("/im/feature_router".isEmpty()) null
        else ARouter.getInstance().build("/im/feature_router").navigation() as IChatRouter
        // chatLogin(null) runs before loadData, and it runs even when the nav host or view model
        // is missing.
        chatRouter!!.chatLogin(null)
        viewModel?.loadData()

    }

    override fun onViewAttached(view: View, savedInstanceState: Bundle?) {
        super<BaseDialogFragment>.onViewAttached(view, savedInstanceState)
        // fl_back is a synthetic view lookup, so the click listener is set here, after the view is
        // attached.
        fl_back.setOnClickListener {
            navPopBack()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return object : Dialog(requireContext(), R.style.CustomFillDialog) {
            init {
                window?.apply {
                    setDimAmount(0.6f)
                    setWindowAnimations(R.style.BottomDialogAnim)
                    setGravity(Gravity.BOTTOM)
                }
            }

            /**
             * Back is routed through navPopBack instead of the default dismissal, so it steps back
             * through the nested pages first.
             */
            override fun onBackPressed() {
                navPopBack()
            }
        }
    }

    // Steps back inside the nested navigation first; closes the dialog when nothing is left to pop
    private fun navPopBack() {
        val navHostFragment = childFragmentManager.findFragmentById(R.id.nav_make_island) as? NavHostFragment
        val canPopBackStack = navHostFragment?.navController?.run {
            popBackStack()
        } ?: false
        if (!canPopBackStack) {
            dismissAllowingStateLoss()
        }
    }

    @Route(path = "/im/dialog_make")
    class Provider : SimpleDialogFragmentProvider<AddIslandDlgFrag>(AddIslandDlgFrag::class.java)
}
