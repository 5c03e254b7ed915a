package com.quanetia.cookielib.livedata

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

/**
 * Passes a click on only while [owner] is at least STARTED; without an owner every click passes.
 */
abstract class LifecycleClickListener(private val owner: LifecycleOwner?) : View.OnClickListener {

    abstract fun onLifecycleClick(v: View)

    override fun onClick(v: View) {
        if (owner == null || owner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            onLifecycleClick(v)
        }
    }
}
