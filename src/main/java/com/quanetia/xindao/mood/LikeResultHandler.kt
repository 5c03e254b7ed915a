/*
 * Callback that ignores its argument and copies the like flag into shared content settings.
 */
package com.quanetia.xindao.mood

import app.state.SettingsManager

internal class LikeResultHandler(private val like: Boolean) : (Any?) -> Unit {
    override fun invoke(it: Any?) {
        SettingsManager.contentSettings.likeEnabled = like
    }
}
