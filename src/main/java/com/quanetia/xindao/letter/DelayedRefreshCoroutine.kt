/*
 * Suspends 50 ms, then calls RefreshCoroutine with the given controller and position on the main
 * dispatcher.
 */
package com.quanetia.xindao.letter

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * 延时加载
 **/
suspend fun delayedRefreshCoroutine(vc: LetterEntryVC,position:Int?,){
    delay(50)
    withContext(Dispatchers.Main){
        RefreshCoroutine(vc = vc,position = position)
    }
}
