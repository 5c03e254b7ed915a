/*
 * Puts the given string as extras_arg on the Postcard and sets no other extras.
 */
package com.quanetia.xindao.feature.base

import com.alibaba.android.arouter.facade.Postcard

class StringArgOnlyNavigation(
    private val arg: String
) : (Postcard) -> Unit {
    override fun invoke(postcard: Postcard) {
        postcard.withString("extras_arg", arg)
    }
}
