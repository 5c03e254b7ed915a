/*
 * Singleton callback that ignores its argument and sets AppState.app.flags.flag to true.
 */
package com.quanetia.xindao.imagery

import app.state.AppState

internal object SetFlagTrue : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        AppState.app.flags.flag = true
    }
}
