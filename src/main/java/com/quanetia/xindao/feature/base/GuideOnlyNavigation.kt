/*
 * Supplies only the extras_guide int to a Postcard; no extras_arg is set.
 */
package com.quanetia.xindao.feature.base

import com.alibaba.android.arouter.facade.Postcard

class GuideOnlyNavigation(
    private val guide: Int
) : (Postcard) -> Unit {
    override fun invoke(postcard: Postcard) {
        postcard.withInt("extras_guide", guide)
    }
}
