/*
 * Adds int extras to a Postcard: extras_arg 0, extras_data 6, plus the guide.
 */
package com.quanetia.xindao.feature.base

import com.alibaba.android.arouter.facade.Postcard

class ArgZeroSixGuideNavigation(
    private val guide : Int
) : (Postcard) -> Unit {
    override fun invoke(postcard: Postcard) {

        // Each withInt returns the Postcard, so the puts chain.
        postcard.withInt("extras_arg", 0)
            .withInt("extras_data", 6)
            .withInt("extras_guide", guide)
    }
}
