/*
 * Puts an int under extras_arg and a string under extras_data, both taken unchanged from the
 * constructor.
 */
package com.quanetia.xindao.feature.base

import com.alibaba.android.arouter.facade.Postcard

class IntAndStringArgNavigation(
    private val arg: Int,
    private val data: String
) : (Postcard) -> Unit {
    override fun invoke(postcard: Postcard) {
        postcard.withInt("extras_arg", arg)
            .withString("extras_data", data)
    }
}
