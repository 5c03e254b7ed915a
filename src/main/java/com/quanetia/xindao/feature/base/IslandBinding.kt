package com.quanetia.xindao.feature.base

import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.user.IslandBean
import org.kodein.di.bindings.o_2

object IslandBinding : (o_2<Any>) -> Store<IslandBean> {
    /**
     * Each call builds a new empty Store with no preference key.
     */
    override fun invoke(binding: o_2<Any>) = Store<IslandBean>()
}
