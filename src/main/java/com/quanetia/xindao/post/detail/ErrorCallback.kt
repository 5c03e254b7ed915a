package com.quanetia.xindao.post.detail

import com.quanetia.cookielib.livedata.emit

class ErrorCallback(
    private val expected: Int,
    private val vm: CommentVM
) : (Int, String) -> Unit {

    override fun invoke(p1: Int, p2: String) {
        onError(p1, p2)
    }

    fun onError(code: Int, msg: String) {
        // Only an expected value of 2 triggers preMore; the code and message are never used.
        if (expected == 2) {
            vm.preMore.emit()
        }
    }
}
