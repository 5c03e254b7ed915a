/*
 * Fills a Postcard with extras_arg fixed at 5 and the supplied guide under extras_guide.
 */
package com.quanetia.xindao.feature.base

import com.alibaba.android.arouter.facade.Postcard

class ArgFiveGuideNavigation(
    private val guide: Int
) : (Postcard) -> Unit {
    override fun invoke(postcard: Postcard) {
        postcard.withInt("extras_arg", 5)
            .withInt("extras_guide", guide)
    }
}
