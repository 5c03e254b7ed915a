package com.quanetia.xindao.resonance

// Accepts any text without further action
internal object TextNullCheck : (CharSequence) -> Unit {

    /**
     * The parameter is non-null, so Kotlin callers cannot pass null here.
     */
    override fun invoke(it: CharSequence) {
    }
}
