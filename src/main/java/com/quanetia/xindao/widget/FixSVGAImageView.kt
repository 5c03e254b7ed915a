/*
 * Ties SVGA playback to the host lifecycle: stopping pauses the animation, and starting plays it
 * again.
 */
package com.quanetia.xindao.widget

import android.content.Context
import android.util.AttributeSet
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import app.log.DebugLog
import com.opensource.svgaplayer.SVGAImageView

open class FixSVGAImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): SVGAImageView(context, attrs, defStyleAttr),
    LifecycleObserver {

    /**
     * Only a context that itself implements LifecycleOwner is observed; otherwise playback is
     * never paused automatically.
     */
    init {
        (context as? LifecycleOwner)?.lifecycle?.addObserver(this)
    }

    override fun onDetachedFromWindow() {
        (context as? LifecycleOwner)?.lifecycle?.removeObserver(this)
        super.onDetachedFromWindow()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun pause() {
        DebugLog.debug("Lifecycle..ON_STOP::pauseAnimation")
        pauseAnimation()
    }
    /**
     * This also fires on registration when the lifecycle is already started, because observers are
     * brought up to its current state.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun resume() {
        DebugLog.debug("Lifecycle..ON_START::startAnimation")
        startAnimation()
    }
}
