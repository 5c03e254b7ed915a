/*
 * Implements Function1, so it fits anywhere a (View) -> Unit lambda is accepted.
 */
package com.quanetia.xindao.visualize.detail

import android.view.View

/**
 * 将传入的视图设为 GONE
 */
class HideViewHandler : Function1<View, Unit> {
    override fun invoke(it: View) {
        it.visibility = View.GONE
    }
}
