/*
 * Suspending extension on DiaryRcFrag that only sets viewModel.animEnabled to false.
 */
package com.quanetia.xindao.homediary

private suspend fun DiaryRcFrag.showAppearAnimCoroutine() {
    viewModel.animEnabled.value = false
}
