/*
 * Kodein binding function that yields a new Store of IslandBean built with no key or class.
 */
package com.quanetia.xindao.feature.base

import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.user.IslandBean
import org.kodein.di.bindings.NoArgBindingDI

object IslandBinding : (NoArgBindingDI<Any>) -> Store<IslandBean> {
    override fun invoke(binding: NoArgBindingDI<Any>) = Store<IslandBean>()
}
