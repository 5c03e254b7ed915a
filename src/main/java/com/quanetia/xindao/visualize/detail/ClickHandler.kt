/*
 * Implements Function1, so an instance can be passed wherever a (View) -> Unit lambda is expected.
 */
package com.quanetia.xindao.visualize.detail

import android.view.View
import com.quanetia.cookielib.makeGone

/**
 * 对传入的视图调用 makeGone
 */
class ClickHandler : Function1<View, Unit> {
    override fun invoke(it: View) {
        it.makeGone()
    }
}
