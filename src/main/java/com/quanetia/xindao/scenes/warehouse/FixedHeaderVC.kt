/*
 * Builds a header that hosts two router-resolved child controllers, one in the psychometry slot
 * and one in the article slot. On each resume it reads an int extra from the host activity's
 * intent. When that extra asks for it, it shows a guide popup over the article slot, then clears
 * the extra so later resumes skip it.
 */
package com.quanetia.xindao.scenes.warehouse

import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.launcher.ARouter
import com.quanetia.cookielib.arch.controller.ViewController
import com.quanetia.xindao.feature.base.ui.ViewModelHost
import com.quanetia.xindao.feature.base.ui.vc.BaseViewController
import com.quanetia.xindao.feature.base.widget.popu.GuidePop
import com.quanetia.xindao.route.router.base.ViewControllerProvider
import com.quanetia.xindao.scenes.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class FixedHeaderVC(parent: ViewModelHost) : BaseViewController(parent, R.layout.mdr_scenes_vc_fixed_header) {

    /**
     * Created on first access in initViews from a router-supplied provider, which builds the
     * controller against the same parent host.
     */
    private val psychometryVc: ViewController by lazy {
        val provider = if ("/psychometry/worldVC".isEmpty()) null
        else ARouter.getInstance().build("/psychometry/worldVC").navigation() as ViewControllerProvider
        provider!!.create(parent)
    }

    private val articleVc: ViewController by lazy {
        val provider = if ("/article/vc_world".isEmpty()) null
        else ARouter.getInstance().build("/article/vc_world").navigation() as ViewControllerProvider
        provider!!.create(parent)
    }

    private fun checkShowGuide() {
        // A missing intent or a missing extra both give 0, so the method returns before any
        // coroutine starts.
        val msg = hostActivity().intent?.getIntExtra("extras_guide", 0) ?: 0
        if (msg <= 1) return
        // shows the article guide once the page is still resumed after 300 ms
        lifecycleScope.launch {
            delay(300L)
            // The page may pause during the delay, so the state is checked again afterwards.
            if (getLifecycle().currentState < Lifecycle.State.RESUMED) return@launch
            // Only value 2 shows the guide. Larger values pass the first check but do nothing here
            // and leave the extra in place.
            if (msg == 2) {
                GuidePop(hostActivity()).showOn(
                    root.findViewById<FrameLayout>(R.id.fl_article)
                )
                // After removal, later resumes read 0 and return early, so the guide shows once
                // per intent.
                hostActivity().intent?.removeExtra("extras_guide")
            }
        }
    }

    override fun onResume() {
        super.onResume()
        checkShowGuide()
    }

    override fun initViews() {
        psychometryVc.attachTo(root.findViewById<FrameLayout>(R.id.fl_psychometry))
        articleVc.attachTo(root.findViewById<FrameLayout>(R.id.fl_article))
    }
}
