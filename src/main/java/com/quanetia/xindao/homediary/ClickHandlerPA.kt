/*
 * Passes the given View to makeInvisible from cookielib, returning Unit.
 */
package com.quanetia.xindao.homediary

import android.view.View
import com.quanetia.cookielib.makeInvisible

private object ClickHandlerPA : Function1<View, Unit> {
    override fun invoke(it: View) = it.makeInvisible()
}
