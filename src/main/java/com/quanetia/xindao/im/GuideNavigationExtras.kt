/*
 * Function object that writes extras_arg 1, extras_data "group" and its guide value into an
 * ARouter Postcard through configure.
 */
package com.quanetia.xindao.im

import com.alibaba.android.arouter.facade.Postcard

internal class GuideNavigationExtras(private val guide: Int) : (Postcard) -> Unit {

    fun configure(postcard: Postcard) {
        postcard.withInt("extras_arg", 1)
        postcard.withString("extras_data", "group")
        postcard.withInt("extras_guide", guide)
    }

    override operator fun invoke(postcard: Postcard) {
        configure(postcard)
    }
}
