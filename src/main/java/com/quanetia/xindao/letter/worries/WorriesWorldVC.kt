/*
 * A view controller that shows the worries-world layout and is registered for routing under
 * "/letter/vc_world" through its nested Provider. Its one action is a tap on iv_worries, which
 * opens the posted-letters controller for the current page name and then logs an event.
 */
package com.quanetia.xindao.letter.worries

import android.os.Bundle
import com.quanetia.cookielib.arch.view.ViewElement
import android.widget.ImageView
import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.cookielib.arch.controller.ViewController
import com.quanetia.ui.ViewClickBinder
import com.quanetia.xindao.feature.base.ui.vc.BaseViewController
import com.quanetia.xindao.letter.R
import com.quanetia.xindao.route.path.LetterPath
import com.quanetia.xindao.route.router.base.ViewControllerProvider
import com.quanetia.xindao.route.util.logEvent
import com.quanetia.xindao.feature.base.ui.KodeinViewElement
import com.quanetia.xindao.feature.base.ui.frag.BaseFragment

class WorriesWorldVC(parent: KodeinViewElement) : BaseViewController(parent, R.layout.mdr_letter_vc_worries_world) {

    @Route(path = "/letter/vc_world")
    class Provider : ViewControllerProvider() {
        override fun createViewController(parent: ViewElement, args: Bundle): ViewController {
            // The cast assumes the router always passes a KodeinViewElement; any other parent
            // throws ClassCastException. args is not used.
            return WorriesWorldVC(parent as KodeinViewElement)
        }
    }

    override fun initView() {
        root.findViewById<ImageView>(R.id.iv_worries).apply {
            ViewClickBinder.clicks(this) {
                LetterPath.openPostedVc(pageName, null)
                // The event is logged after the navigation call, on each tap.
                logEvent("XQC0044")
            }
        }
    }

}
