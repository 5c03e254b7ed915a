/*
 * Each invocation builds a new, empty ArrayList typed to b.
 */
package com.quanetia.xindao.im.chat.pray

import p5.b

internal object ComponentListFactory : () -> ArrayList<b> {

    override fun invoke(): ArrayList<b> = arrayListOf()
}
