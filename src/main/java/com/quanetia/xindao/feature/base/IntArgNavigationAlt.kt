/*
 * Behaves like IntArgNavigation: stores the given int under extras_arg on the Postcard.
 */
package com.quanetia.xindao.feature.base

import com.alibaba.android.arouter.facade.Postcard

class IntArgNavigationAlt(
    private val arg: Int
) : (Postcard) -> Unit {
    override fun invoke(postcard: Postcard) {
        postcard.withInt("extras_arg", arg)
    }
}
