/*
 * A FrameLayout that takes every touch event away from its children whenever an installed
 * Interceptor answers true; with no interceptor, or a false answer, FrameLayout's default
 * interception decides.
 */
package com.quanetia.xindao.bgmusic.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import kotlin.jvm.JvmOverloads

class InterceptLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var interceptor: Interceptor? = null

    fun setInterceptor(mock: Interceptor) {
        interceptor = mock
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // The interceptor is asked again on each intercept call, so its answer can change during a
        // gesture.
        return if (interceptor?.shouldIntercept() == true) {
            true
        } else {
            super.onInterceptTouchEvent(ev)
        }
    }

    interface Interceptor {
        fun shouldIntercept(): Boolean
    }
}
