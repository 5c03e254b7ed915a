/*
 * Navigates home through SailPath.navigateHome(null), but only when the argument is exactly true;
 * false and null do nothing.
 */
package com.quanetia.xindao.home

import com.quanetia.xindao.route.path.SailPath

internal object BooleanTrueHandler : (Boolean?) -> Unit {
    fun onTrue(b: Boolean?) {
        if (b == true) {
            SailPath.navigateHome(null)
        }
    }

    override fun invoke(p1: Boolean?) = onTrue(p1)
}
