/*
 * Function object, used for the home route, that sets extras_arg 1, extras_data "group" and its
 * guide value on a Postcard.
 */
package com.quanetia.xindao.im

import com.alibaba.android.arouter.facade.Postcard

internal class HomeNavigationExtras(private val guide: Int) : (Postcard) -> Unit {

    fun configure(postcard: Postcard) {
        postcard.withInt("extras_arg", 1)
        postcard.withString("extras_data", "group")
        postcard.withInt("extras_guide", guide)
    }

    override operator fun invoke(postcard: Postcard) {
        configure(postcard)
    }
}
