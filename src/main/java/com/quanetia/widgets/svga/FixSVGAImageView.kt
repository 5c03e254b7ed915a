/*
 * Wraps an SVGAImageView in a FrameLayout and ties its playback to a lifecycle. It pauses the
 * running animation on ON_STOP and starts it again on ON_START, but only when backStop is set.
 * backStop takes its default from the player's loops value and can be overridden by the
 * svga_back_stop attribute; backSkip is resolved the same way but is not read here.
 */
package com.quanetia.widgets.svga

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.quanetia.cookielib.LogUtils
import com.quanetia.widgets.R
import com.opensource.svgaplayer.SVGAImageView
import com.quanetia.ui.withStyledAttributes

open class FixSVGAImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), LifecycleObserver {

    internal val svgaView = SVGAImageView(context, attrs, defStyleAttr)

    /**
     * onStop Event is pause animation
     */
    private var backStop: Boolean = false

    protected var backSkip: Boolean = false

    /**
     * The setter moves the registration: the previous owner stops being observed before the new
     * one is added, so only one lifecycle drives the view. Assigning null just unregisters.
     */
    var owner: LifecycleOwner? = null
        get() = field
        set(value) {
            field?.lifecycle?.removeObserver(this)
            value?.lifecycle?.addObserver(this)
            field = value
        }

    init {
        // Defaults before attributes are read. Loops 0 or 3 gives backStop true. Loops 1 gives
        // backSkip true and backStop false, so a one-shot animation is not restarted when the
        // screen returns.
        backStop = svgaView.loops != 1
        backSkip = svgaView.loops == 1
        owner = context as? LifecycleOwner

        R.styleable.FixSVGAImageView.withStyledAttributes(context, attrs) {
            backStop = getBoolean(R.styleable.FixSVGAImageView_svga_back_stop, svgaView.loops != 1)
            backSkip = getBoolean(R.styleable.FixSVGAImageView_svga_back_skip, svgaView.loops == 1)
        }
        svgaView.clearsAfterStop = false
        // The player fills the whole frame.
        super.addView(svgaView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_STOP)
    fun pause() {
        LogUtils.logDebugCaller("Lifecycle..ON_STOP::pauseAnimation")
        if (backStop && svgaView.isAnimating) {
            svgaView.pauseAnimation()
        }
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_START)
    fun resume() {
        LogUtils.logDebugCaller("Lifecycle..ON_START::startAnimation")
        if (backStop && !svgaView.isAnimating) {
            svgaView.startAnimation()
        }
    }
}
