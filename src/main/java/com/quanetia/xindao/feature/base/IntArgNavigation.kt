/*
 * Writes the constructor's int into a Postcard under the extras_arg key, nothing else.
 */
package com.quanetia.xindao.feature.base

import com.alibaba.android.arouter.facade.Postcard

class IntArgNavigation(
    private val arg: Int
) : (Postcard) -> Unit {
    override fun invoke(postcard: Postcard) {
        postcard.withInt("extras_arg", arg)
    }
}
