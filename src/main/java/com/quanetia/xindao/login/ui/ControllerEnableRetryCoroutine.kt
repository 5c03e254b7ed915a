/*
 * Same as ControllerEnableCoroutine: a suspending extension setting the fragment's loadingEvent to
 * true.
 */
package com.quanetia.xindao.login.ui

internal suspend fun LoginV2InfoFrag.ControllerEnableRetryCoroutine() {
    loadingEvent.value = true
}
