/*
 * Fills a router Postcard: pre_type takes the detail's type, or 1 when null; extras_style 4 is
 * added only when extrasStyle is true.
 */
package com.quanetia.xindao.character

import com.alibaba.android.arouter.facade.Postcard
import com.quanetia.xindao.entity.challenge.ChallengeSubDetail

private class ChallengeDetailPostcardInit(
    private val detail: ChallengeSubDetail,
    private val extrasStyle: Boolean,
) : (Postcard) -> Unit {

    override fun invoke(postcard: Postcard) {
        postcard.withInt("pre_type", detail.type ?: 1)
        if (extrasStyle) {
            postcard.withInt("extras_style", 4)
        }
    }
}
