/*
 * Puts the egg id and an append value of -1 into an ARouter Postcard as navigation extras.
 */
package com.quanetia.xindao.egg

import com.alibaba.android.arouter.facade.Postcard
import com.quanetia.xindao.entity.egg.EggModelBean

/**
 * 封装 Postcard 参数注入逻辑的类。
 */
class NavigationArgsInjector(private val bean: EggModelBean) : (Postcard) -> Unit {

    override fun invoke(postcard: Postcard) {
        postcard.withString("extras_arg", bean.eggId)
        postcard.withInt("extras_append", -1)
    }
}
