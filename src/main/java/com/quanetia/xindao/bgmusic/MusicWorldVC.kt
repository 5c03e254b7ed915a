/*
 * Shows the music world card, and a tap anywhere on its root view opens the music page and records
 * a tracking event. The nested provider is registered under a route path, so the controller is
 * built by route lookup rather than constructed directly.
 */
package com.quanetia.xindao.bgmusic

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.cookielib.arch.controller.ViewController
import com.quanetia.cookielib.arch.view.ViewElement
import com.quanetia.ui.bind
import com.quanetia.xindao.feature.base.ui.vc.BaseViewController
import com.quanetia.xindao.route.path.MusicNavigator
import com.quanetia.xindao.route.router.base.ViewControllerProvider
import com.quanetia.xindao.route.util.trackEvent
import com.quanetia.xindao.feature.base.ui.KodeinViewElement
import com.quanetia.xindao.feature.base.ui.frag.BaseFragment

class MusicWorldVC(parent: KodeinViewElement) : BaseViewController(parent, R.layout.mdr_bgmusic_vc_world) {

    @Route(path = "/bgmusic/vc_world")
    class Provider : ViewControllerProvider() {
        override fun createController(parent: ViewElement, args: Bundle): ViewController {
            // The Bundle is ignored, and the cast throws ClassCastException if the parent is not a
            // KodeinViewElement.
            return MusicWorldVC(parent as KodeinViewElement)
        }
    }

    override fun bindClickListeners() {
        // Base listeners are bound first, then the root click handler is added.
        super.bindClickListeners()
        bind(rootView) {
            // Navigation runs before tracking, so the event is logged on every tap.
            MusicNavigator.openMusicPage(hostActivity)
            trackEvent("GMH0067")
        }
    }

    override fun onResumeView() {
        super.onResumeView()
    }
}
