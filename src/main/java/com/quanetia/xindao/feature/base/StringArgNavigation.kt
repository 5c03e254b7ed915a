/*
 * Writes the constructor's string into a Postcard under extras_arg as a String extra.
 */
package com.quanetia.xindao.feature.base

import com.alibaba.android.arouter.facade.Postcard

class StringArgNavigation(
    private val arg: String
) : (Postcard) -> Unit {
    override fun invoke(postcard: Postcard) {
        postcard.withString("extras_arg", arg)
    }
}
