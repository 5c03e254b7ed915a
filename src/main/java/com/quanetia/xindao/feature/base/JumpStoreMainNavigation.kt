/*
 * Singleton callback that puts extras_append with the fixed value -3 on a Postcard.
 */
package com.quanetia.xindao.feature.base

import com.alibaba.android.arouter.facade.Postcard

object JumpStoreMainNavigation : (Postcard) -> Unit {
    override fun invoke(postcard: Postcard) {

        postcard.withInt("extras_append", -3)
    }
}
