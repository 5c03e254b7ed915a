/*
 * Function object that calls makeGone on whichever View it receives.
 */
package com.quanetia.xindao.groupware

import android.view.View
import com.quanetia.cookielib.makeGone

internal object ViewTrackingAction : (View) -> Unit {
    override fun invoke(it: View) = it.makeGone()
}
