/*
 * Provides one shared ARouter Postcard callback that sets the integer extra "extras_style" to 4 on
 * a navigation request. invoke only delegates to applyExtras.
 */
package com.quanetia.xindao.tpisland.chat

import com.alibaba.android.arouter.facade.Postcard

internal class ChallengeDetailExtras : (Postcard) -> Unit {

    companion object {
        val extrasStyleInit: (Postcard) -> Unit = ChallengeDetailExtras()
    }

    override fun invoke(postcard: Postcard) {
        applyExtras(postcard)
    }

    private fun applyExtras(receiver: Postcard): Unit = with(receiver) {
        withInt("extras_style", 4)
    }
}
