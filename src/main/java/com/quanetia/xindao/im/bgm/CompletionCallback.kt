/*
 * Clears vc's transition background only when flag is true and result is 0.
 */
package com.quanetia.xindao.im.bgm

class CompletionCallback(private val flag: Boolean, private val vc: SailMusicVC) : (Int) -> Unit {

    override fun invoke(result: Int) {
        if (flag && result == 0) {
            vc.clearTransitionBgView()
        }
    }
}
