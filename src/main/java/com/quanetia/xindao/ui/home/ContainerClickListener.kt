/*
 * Shared click handler for the home container button: it opens the container page through
 * MoodNavigator, then records tracking event ZY0008.
 */
package com.quanetia.xindao.ui.home

import android.view.View
import com.quanetia.xindao.route.page.MoodNavigator
import com.quanetia.xindao.route.util.EventTracker

/**
 * Description: 主页点击情绪容器
 */
internal object ContainerClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        MoodNavigator.openContainer()
        EventTracker.track("ZY0008")
    }
}
