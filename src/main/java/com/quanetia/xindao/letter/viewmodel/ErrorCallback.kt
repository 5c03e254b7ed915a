package com.quanetia.xindao.letter.viewmodel

/**
 * A single shared object serves every caller, since it holds no state.
 */
internal object ErrorCallback : (Int, String) -> Unit {

    // Request errors are ignored.
    override fun invoke(code: Int, msg: String) {
    }
}
