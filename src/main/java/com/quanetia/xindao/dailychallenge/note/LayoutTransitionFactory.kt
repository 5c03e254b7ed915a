/*
 * Each call builds a new LayoutTransition, so no two callers share animation state.
 */
package com.quanetia.xindao.dailychallenge.note

import android.animation.LayoutTransition

internal object LayoutTransitionFactory : () -> LayoutTransition {

    override fun invoke() = LayoutTransition()
}
