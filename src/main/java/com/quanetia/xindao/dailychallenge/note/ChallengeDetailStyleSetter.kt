/*
 * Puts the "extras_style" int extra on an ARouter Postcard, 4 when the constructor flag is true
 * and 0 otherwise.
 */
package com.quanetia.xindao.dailychallenge.note

import com.alibaba.android.arouter.facade.Postcard

internal class ChallengeDetailStyleSetter(private val isStyled: Boolean) : (Postcard) -> Unit {

    /**
     * Because the class is a (Postcard) -> Unit, an instance can be passed wherever a Postcard
     * callback is expected.
     */
    override fun invoke(postcard: Postcard) = setExtrasStyle(postcard)

    fun setExtrasStyle(postcard: Postcard) {
        val extrasStyle = if (isStyled) 4 else 0
        postcard.withInt("extras_style", extrasStyle)
    }
}
