/*
 * Wraps the single string in a one-element CharSequence array and stores it on the Postcard under
 * extras_data.
 */
package com.quanetia.xindao.feature.base

import com.alibaba.android.arouter.facade.Postcard

class StringArrayNavigation(
    private val data: String
) : (Postcard) -> Unit {
    override fun invoke(postcard: Postcard) {
        data.let {
            postcard.withCharSequenceArray("extras_data", arrayOf(it))
        }
    }
}
