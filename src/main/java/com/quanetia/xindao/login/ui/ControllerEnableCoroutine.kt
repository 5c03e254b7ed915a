/*
 * Suspending extension that only sets the fragment's loadingEvent value to true.
 */
package com.quanetia.xindao.login.ui

internal suspend fun LoginV2InfoFrag.ControllerEnableCoroutine() {
    loadingEvent.value = true
}
