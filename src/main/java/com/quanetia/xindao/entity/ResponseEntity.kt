package com.quanetia.xindao.entity

import androidx.annotation.Keep

/**
 * The server's envelope around every answer: code, message and data; recommendId comes with
 * answers that carry recommendations.
 * Codes: 200 success, 401 the user's token is missing or no longer valid, 5xx the server failed.
 */
@Keep
data class ResponseEntity<T>(
    val code: Int = 0,
    var msg: String? = null,
    val data: T? = null,
    val recommendId: String? = null,
) {
    fun isSuccess(): Boolean = code == CODE_SUCCESS

    fun tokenFail(): Boolean = code == CODE_TOKEN_FAIL

    fun netError(): Boolean = code in 500..599

    companion object {
        const val CODE_SUCCESS = 200
        const val CODE_TOKEN_FAIL = 401
    }
}
