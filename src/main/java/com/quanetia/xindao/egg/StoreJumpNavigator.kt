/*
 * Sets only an append value of -1 on a Postcard, without an egg id.
 */
package com.quanetia.xindao.egg

import com.alibaba.android.arouter.facade.Postcard

/**
 * 封装 Postcard 参数设置的类。
 */
object StoreJumpNavigator : (Postcard) -> Unit {
    override fun invoke(postcard: Postcard) {
        postcard.withInt("extras_append", -1)
    }
}
