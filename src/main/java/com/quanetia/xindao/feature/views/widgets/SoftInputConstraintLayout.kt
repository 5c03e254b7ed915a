package com.quanetia.xindao.feature.views.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.WindowInsets
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * A constraint layout that reports its height each time it changes (the soft keyboard opening
 * or closing), with whether the status bar shows and the navigation bar's height.
 */
open class SoftInputConstraintLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    interface HeightChangeListener {
        fun onHeightChanged(height: Int, statusBarVisible: Boolean, navBarVisible: Int)
    }

    private var listener: HeightChangeListener? = null
    private var statusBarVisible = true
    private var navBarHeight = 0

    fun setOnHeightChangeListener(listener: HeightChangeListener?) {
        this.listener = listener
    }

    private var inputListener: ((Boolean) -> Unit)? = null
    private var fullHeight = 0

    /** Told true when the layout shrinks below its tallest height (the keyboard opened), false when it grows back. */
    fun setOnInputStateChangedListener(listener: ((show: Boolean) -> Unit)?) {
        inputListener = listener
    }

    override fun onApplyWindowInsets(insets: WindowInsets): WindowInsets {
        statusBarVisible = insets.systemWindowInsetTop > 0
        navBarHeight = insets.stableInsetBottom
        return super.onApplyWindowInsets(insets)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (h != oldh) listener?.onHeightChanged(h, statusBarVisible, navBarHeight)
        if (h > fullHeight) fullHeight = h
        if (oldh != 0 && h != oldh) inputListener?.invoke(h < fullHeight)
    }
}
