/*
 * Callable that ignores its argument and, on each call, passes the constructor flag to setEnabled
 * on the current settings.
 */
package com.quanetia.xindao.post.detail

import app.state.SettingsManager

internal class FlagSetterOne(
    private val flag: Boolean,
) : (Any?) -> Unit {
    override fun invoke(it: Any?) {
        setFlag(it)
    }

    private fun setFlag(ignored: Any?) {
        SettingsManager.settings().setEnabled(flag)
    }
}
