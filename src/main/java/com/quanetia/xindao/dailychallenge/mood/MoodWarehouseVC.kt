/*
 * Shows one of three lazily built child controllers for the mood warehouse screen, chosen from the
 * view model's daily challenge. Each emission of that challenge picks a branch: with no id, the
 * more view goes in fl_content; a failed challenge puts the fail view in fl_fail; otherwise the
 * valid view takes fl_content. The more and valid views share fl_content, so each branch detaches
 * the others before it attaches its choice. A change between empty and non-empty also triggers a
 * view model refresh. The recommend list is requested once on creation.
 */
package com.quanetia.xindao.dailychallenge.mood

import android.os.Bundle
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.cookielib.arch.controller.ViewController
import com.quanetia.cookielib.subscribe
import com.quanetia.xindao.dailychallenge.R
import com.quanetia.xindao.dailychallenge.mood.warehouse.WHFailVC
import com.quanetia.xindao.dailychallenge.mood.warehouse.WHMoreVC
import com.quanetia.xindao.dailychallenge.homediary.WHValidVC
import com.quanetia.xindao.feature.base.ui.ViewModelHost
import com.quanetia.xindao.feature.base.ui.vc.BaseViewController
import com.quanetia.xindao.route.router.base.ViewControllerProvider
import host.ControllerHost

class MoodWarehouseVC(parent: ViewModelHost) : BaseViewController(
    parent,
    R.layout.mdr_dailychallenge_vc_mood_warehouse
) {
    @Route(path = "/daily_challenge/vc_mood_warehouse")
    class Provider : ViewControllerProvider() {
        /**
         * The cast throws if the host is not a ViewModelHost.
         */
        override fun createController(parent: ControllerHost, args: Bundle): ViewController =
            MoodWarehouseVC(parent as ViewModelHost)
    }

    private val viewModel by lazy { getViewModel(MoodWarehouseVM::class.java) }
    private val validView = lazy { WHValidVC(this) }
    private val moreView = lazy { WHMoreVC(this) }
    private val failView = lazy { WHFailVC(this) }
    /**
     * Null until the first emission, so that emission always differs from it and always triggers a
     * refresh; after that only a flip between empty and non-empty does.
     */
    private var empty: Boolean? = null

    // Attaches the controller when selected, otherwise detaches it if it was ever created.
    private fun switchView(vc: Lazy<BaseViewController>, group: ViewGroup, select: Boolean) {
        if (select) {
            vc.value.attachTo(group)
        } else if (vc.isInitialized()) {
            vc.value.detach()
        }
    }

    override fun onActivityCreated() {
        super.onActivityCreated()
        subscribe(viewModel.dailyChallenge) {
            // A null challenge, null info, or a null or zero-length id all count as empty.
            val isEmpty = it?.info?.id.isNullOrEmpty()
            if (isEmpty != empty) {
                empty = isEmpty
                viewModel.refresh()
            }
            when {
                isEmpty -> {
                    switchView(failView, root.findViewById<FrameLayout>(R.id.fl_fail), false)
                    switchView(validView, root.findViewById<FrameLayout>(R.id.fl_content), false)
                    switchView(moreView, root.findViewById<FrameLayout>(R.id.fl_content), true)
                }

                it?.hasFail == true -> {
                    switchView(validView, root.findViewById<FrameLayout>(R.id.fl_content), false)
                    switchView(failView, root.findViewById<FrameLayout>(R.id.fl_fail), true)
                    switchView(moreView, root.findViewById<FrameLayout>(R.id.fl_content), false)
                }

                else -> {
                    switchView(failView, root.findViewById<FrameLayout>(R.id.fl_fail), false)
                    switchView(moreView, root.findViewById<FrameLayout>(R.id.fl_content), false)
                    switchView(validView, root.findViewById<FrameLayout>(R.id.fl_content), true)
                }
            }
        }
        // While no challenge value is present yet, the more view is shown as a placeholder and a
        // refresh is requested; the subscriber above switches views when a value is delivered.
        lifecycleScope.launch {
            if (viewModel.dailyChallenge.value == null) {
                switchView(failView, root.findViewById<FrameLayout>(R.id.fl_fail), false)
                switchView(validView, root.findViewById<FrameLayout>(R.id.fl_content), false)
                switchView(moreView, root.findViewById<FrameLayout>(R.id.fl_content), true)
                viewModel.refresh()
            }
        }

        viewModel.getRecommendList()
    }
}
