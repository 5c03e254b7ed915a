package com.quanetia.xindao.feature.base

import com.alibaba.android.arouter.facade.Postcard

/**
 * Singleton that always sets extras_arg to 1 and extras_data to the string world.
 */
object WorldExtrasNavigation : (Postcard) -> Unit {
    override fun invoke(postcard: Postcard) {

        postcard.withInt("extras_arg", 1)
        postcard.withString("extras_data", "world")
    }
}
