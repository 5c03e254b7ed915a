/*
 * Supplies a new MoodDetailAct.MoodDetailHolder each time it is invoked.
 */
package com.quanetia.xindao.sea.detail

internal object MoodDetailStateFactory : Function0<MoodDetailAct.MoodDetailHolder> {

    override fun invoke() = MoodDetailAct.MoodDetailHolder()
}
