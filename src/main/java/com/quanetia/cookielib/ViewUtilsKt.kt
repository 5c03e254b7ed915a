/*
 * View extensions for detaching, switching visibility and inflating a layout id.
 */
package com.quanetia.cookielib

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

fun View.detach(invalidate: Boolean = true) {
    if (parent != null) {
        // removeView requests layout and redraw; removeViewInLayout skips both for use mid-layout.
        // A non-ViewGroup parent is left alone.
        if (invalidate) {
            (parent as? ViewGroup)?.removeView(this)
        } else {
            (parent as? ViewGroup)?.removeViewInLayout(this)
        }
    }
}

/**
 * 类似于 View 的 isVisible、isInVisible 和 isGone
 */
fun View.makeInvisible() {
    visibility = View.INVISIBLE
}

fun View.makeGone() {
    visibility = View.GONE
}

fun View.makeVisible() {
    visibility = View.VISIBLE
}

/**
 * 方便获取布局，context 为空时使用全局 application {@link LibConfig#getApp()}
 */
fun Int.inflate(
    context: Context? = null
): View {
    val ctx = context ?: LibConfig.app
    // The throwaway FrameLayout only supplies layout params; with attachToRoot false the view
    // returns unattached.
    return LayoutInflater.from(ctx)
        .inflate(this, FrameLayout(ctx), false)
}
