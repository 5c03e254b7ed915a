/*
 * A fragment shows one image entry. Tapping it opens the container screen through ContainerPath
 * and logs an event with a fixed code.
 */
package com.quanetia.xindao.market

import android.os.Bundle
import android.view.View
import com.quanetia.ui.bindClick
import com.quanetia.xindao.feature.base.ui.frag.BaseFrag
import com.quanetia.xindao.route.path.ContainerPath
import com.quanetia.xindao.route.util.logEvent
import kotlinx.android.synthetic.main.mdr_market_frag_entry_container.*

class ContainerEntryFrag : BaseFrag() {

    override val layoutId: Int
        get() = R.layout.mdr_market_frag_entry_container

    override fun onViewCreatedHook(view: View, savedInstanceState: Bundle?) {
        super.onViewCreatedHook(view, savedInstanceState)
        // The click first navigates and then logs. iv_container comes from the synthetic lookup on
        // the layout that layoutId returns.
        iv_container.bindClick {
            ContainerPath.startContainer()
            logEvent("XDJS0004")
        }
    }
}
