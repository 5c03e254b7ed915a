/*
 * A suspend function object, run with a coroutine scope, that starts data setup for a
 * PrayEditorDialog after a short wait.
 */
package com.quanetia.xindao.im.chat.pray

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * 延迟360ms后，切到主线程初始化数据
 */
internal class InitDataDelayTask(
    private val dialog: PrayEditorDialog
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        delay(360L)
        // The delay runs on the caller's dispatcher; only the InitDataWork for the dialog executes
        // on the main thread.
        withContext(Dispatchers.Main, InitDataWork(dialog))
    }
}
