/*
 * Returns a new two-element IntArray of zeros on each call.
 */
package com.quanetia.xindao.resonance

private object IntPairFactory : () -> IntArray {

    override fun invoke(): IntArray {
        return IntArray(2)
    }
}
