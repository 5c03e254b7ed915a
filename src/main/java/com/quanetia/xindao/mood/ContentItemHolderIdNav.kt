/*
 * Puts an integer id on an ARouter Postcard as a string extra under "extras_arg", e.g. 42 becomes
 * "42".
 */
package com.quanetia.xindao.mood

import com.alibaba.android.arouter.facade.Postcard

internal class ContentItemHolderIdNav(private val id: Int) : (Postcard) -> Unit {
    override fun invoke(postcard: Postcard) { applyNavigation(postcard) }
    fun applyNavigation(postcard: Postcard) {
        postcard.withString("extras_arg", id.toString())
    }
}
