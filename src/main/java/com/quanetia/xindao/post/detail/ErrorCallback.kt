/*
 * Error callback that ignores the code and message.
 */
package com.quanetia.xindao.post.detail

import com.quanetia.cookielib.livedata.emit

class ErrorCallback(
    private val expected: Int,
    private val vm: CommentVM
) : (Int, String) -> Unit {

    override fun invoke(code: Int, msg: String) {
        onError(code, msg)
    }

    fun onError(code: Int, msg: String) {
        // Only when built with expected 2 does it emit the view model's preMore event.
        if (expected == 2) {
            vm.preMore.emit()
        }
    }
}
