/*
 * Puts extras_arg as the constant 3 plus the caller's guide value into the Postcard.
 */
package com.quanetia.xindao.feature.base

import com.alibaba.android.arouter.facade.Postcard

class ArgThreeGuideNavigation(private val guide: Int) : (Postcard) -> Unit {
    override fun invoke(postcard: Postcard) {
        postcard.withInt("extras_arg", 3)
            .withInt("extras_guide", guide)
    }
}
