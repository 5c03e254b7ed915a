/*
 * Singleton (View) -> Unit callback that hides whichever view it is handed.
 */
package com.quanetia.xindao.im.chat.egg

import android.view.View
import com.quanetia.cookielib.makeInvisible

/**
 * Makes the given view invisible.
 */
internal object ViewClickAction : (View) -> Unit {
    override fun invoke(view: View) {
        view.makeInvisible()
    }
}
