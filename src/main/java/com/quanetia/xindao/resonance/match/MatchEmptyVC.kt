/*
 * Empty-page view controller that inflates mdr_resonance_vc_empty_page and wires its btn_to_talk
 * button to open a route and record a tracking event.
 */
package com.quanetia.xindao.resonance.match

import android.widget.TextView
import com.quanetia.xindao.feature.base.ui.KodeinViewElement
import com.quanetia.xindao.feature.base.ui.vc.BaseViewController
import com.quanetia.xindao.resonance.R
import com.quanetia.xindao.route.router.RouteManager
import com.quanetia.xindao.route.util.track
import com.quanetia.ui.click

class MatchEmptyVC(parent: KodeinViewElement) :
    BaseViewController(parent, R.layout.mdr_resonance_vc_empty_page) {

    override fun initView() {
        root.findViewById<TextView>(R.id.btn_to_talk).click {
            // Each click first hands navigation to openRoute, then records the tracking event.
            RouteManager.openRoute(activity) { RouteManager.navigate("9", context = activity) }
            track("GMJM0001")
        }
    }
}
