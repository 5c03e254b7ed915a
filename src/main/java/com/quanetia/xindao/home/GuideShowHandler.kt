/*
 * Ignores its Boolean argument and enables the touch guide on HomeGuide.getOrCreate() on every
 * call, including for false or null.
 */
package com.quanetia.xindao.home

internal object GuideShowHandler : (Boolean?) -> Unit {
    fun showGuide(ignored: Boolean?) {
        HomeGuide.getOrCreate().enableTouchGuide()
    }

    override fun invoke(p1: Boolean?) = showGuide(p1)
}
