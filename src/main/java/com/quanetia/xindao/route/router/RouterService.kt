package com.quanetia.xindao.route.router

import com.quanetia.cookielib.async.SafeTask
import com.quanetia.cookielib.livedata.BaseLiveEvent

/**
 * The login module's nickname check, for screens of other modules: the result of a check reaches
 * [verifyNickname] (the name) or the callback, and [getNicknameState] reads the cached answer.
 */
interface RouterService {
    val verifyNickname: BaseLiveEvent<String>

    fun getNicknameState(name: String): Boolean?

    fun verifyNickname(nickName: String, callback: SafeTask<Boolean>?)
}
