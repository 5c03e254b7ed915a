/*
 * Each call returns a new empty ArrayList<String>, never a shared instance.
 */
package com.quanetia.xindao.dailychallenge.note

internal object StringListFactory : () -> ArrayList<String> {

    override fun invoke() = arrayListOf<String>()
}
