package com.quanetia.xindao.route.router

import com.quanetia.xindao.route.BaseRouter

/**
 * The home screen's router (/home/router): reloads the home config (with its music) and the
 * start info, and closes the guide a page has shown.
 */
abstract class IHomeRouter : BaseRouter() {

    abstract fun refreshMusic(needMusic: Boolean)

    abstract fun refreshInitInfo()

    abstract fun onGuideEvent(guideId: Int)

    /** The start info holds the drawing and vip config. */
    fun refreshConfig() = refreshInitInfo()

    /** Opening the furniture page from a tab: its guide ([guideId]) is done. */
    fun selectTab(guideId: Int) = onGuideEvent(guideId)
}
