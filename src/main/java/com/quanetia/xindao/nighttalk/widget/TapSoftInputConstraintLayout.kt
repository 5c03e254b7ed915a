/*
 * Lets an owner plug in a callback that can claim touch events before any child view sees them.
 * When the callback returns true the layout intercepts the event; otherwise the parent
 * SoftInputConstraintLayout decides as usual.
 */
package com.quanetia.xindao.nighttalk.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import com.quanetia.xindao.feature.views.widgets.SoftInputConstraintLayout

class TapSoftInputConstraintLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : SoftInputConstraintLayout(context, attrs, defStyleAttr) {

    private var tapInterceptor: TouchInterceptor? = null

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {

        // With no interceptor set, the ?. call yields null, which is not true, so control falls
        // through to super.
        if (tapInterceptor?.shouldIntercept(ev) == true) {
            return  true
        }
        return super.onInterceptTouchEvent(ev)
    }


    fun setInterceptor(interceptor: TouchInterceptor) {
        tapInterceptor = interceptor
    }
// 触摸监听
    fun interface TouchInterceptor {
        fun shouldIntercept(event: MotionEvent?): Boolean
    }


}
