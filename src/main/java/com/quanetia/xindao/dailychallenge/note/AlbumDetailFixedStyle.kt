/*
 * Sets the "extras_style" int extra to 4 on any ARouter Postcard it is invoked with, whatever the
 * route.
 */
package com.quanetia.xindao.dailychallenge.note

import com.alibaba.android.arouter.facade.Postcard

internal object AlbumDetailFixedStyle : (Postcard) -> Unit {

    override fun invoke(postcard: Postcard) = setExtrasStyle(postcard)

    fun setExtrasStyle(postcard: Postcard) {
        postcard.withInt("extras_style", 4)
    }
}
