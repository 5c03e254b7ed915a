/*
 * Adds three int extras to a Postcard: extras_arg 0, extras_data 7 and the supplied guide.
 */
package com.quanetia.xindao.feature.base

import com.alibaba.android.arouter.facade.Postcard

class ArgZeroSevenGuideNavigation(
    private val guide : Int
) : (Postcard) -> Unit {
    override fun invoke(postcard: Postcard) {
        postcard.withInt("extras_arg", 0)
            .withInt("extras_data", 7)
            .withInt("extras_guide", guide)
    }
}
