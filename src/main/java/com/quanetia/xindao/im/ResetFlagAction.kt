package com.quanetia.xindao.im

class ResetFlagAction(private val provider: FloatIslandInitProvider) : (Int, String) -> Unit {

    override fun invoke(code: Int, message: String) {
        resetFlag(code, message)
    }

    /**
     * Code and message are ignored. Any failure just clears flagState.
     */
    private fun resetFlag(code: Int, message: String) {
        provider.flagState.set(0)
    }
}
