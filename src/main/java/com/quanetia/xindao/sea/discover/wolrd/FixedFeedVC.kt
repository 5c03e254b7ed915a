/*
 * Fills two frames of its layout with view controllers found by route path. Each controller is
 * resolved through ARouter on first access, cast to ViewControllerProvider and created for this
 * controller's parent, and onBindView then attaches it to its frame.
 */
package com.quanetia.xindao.sea.discover.wolrd

import com.alibaba.android.arouter.launcher.ARouter
import com.quanetia.cookielib.arch.controller.ViewController
import com.quanetia.xindao.feature.base.ui.ViewModelHost
import com.quanetia.xindao.feature.base.ui.vc.BaseViewController
import com.quanetia.xindao.route.router.base.ViewControllerProvider
import com.quanetia.xindao.route.router.base.noOwnerCreate
import com.quanetia.xindao.sea.R
import kotlinx.android.synthetic.main.mdr_sea_vc_fixed_feed.view.fl_challenge
import kotlinx.android.synthetic.main.mdr_sea_vc_fixed_feed.view.fl_psychometry

/**
 * Hosts the daily challenge and psychometry world controllers.
 */
internal class FixedFeedVC(parent: ViewModelHost) : BaseViewController(parent, R.layout.mdr_sea_vc_fixed_feed) {

    /**
     * Created on first use in onBindView; the cast fails if the path resolves to nothing or to
     * another type.
     */
    private val challengeVc: ViewController by lazy {
        val path = "/daily_challenge/vc_world"
        val provider = if (path.isEmpty()) null
        else ARouter.getInstance().build(path).navigation() as ViewControllerProvider
        provider!!.noOwnerCreate(parent)
    }

    private val psychometryVc: ViewController by lazy {
        val path = "/psychometry/worldVC"
        val provider = if (path.isEmpty()) null
        else ARouter.getInstance().build(path).navigation() as ViewControllerProvider
        provider!!.noOwnerCreate(parent)
    }

    /**
     * Touching each lazy property here creates the challenge controller first, then the
     * psychometry one.
     */
    override fun onBindView() {
        challengeVc.attachTo(root.fl_challenge)
        psychometryVc.attachTo(root.fl_psychometry)
    }
}
