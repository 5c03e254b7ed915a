/*
 * Sets extras_arg to the given int; no other extras are added to the Postcard.
 */
package com.quanetia.xindao.feature.base

import com.alibaba.android.arouter.facade.Postcard

class IntArgOnlyNavigation(
    private val arg: Int
) : (Postcard) -> Unit {
    override fun invoke(postcard: Postcard) {
        postcard.withInt("extras_arg", arg)
    }
}
