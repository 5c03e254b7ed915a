/*
 * Hides whatever view it is invoked with through makeGone; as a stateless object, one instance can
 * serve every click callback.
 */
package com.quanetia.xindao.editor.home

import android.view.View
import com.quanetia.cookielib.makeGone

/**
 * 视图点击处理函数
 */
internal object ViewClickAction : (View) -> Unit {
    
    override fun invoke(view: View) {
        trackClick(view)
    }
    
    @Suppress("NOTHING_TO_INLINE")
    private inline fun trackClick(view: View) {
        view.makeGone()
    }
}
