/*
 * Supplies a new Store whose value type is a nullable MatchGroupMeta, so the stored meta may be
 * absent. The injection context passed to invoke is ignored.
 */
package com.quanetia.xindao.feature.base

import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.group.MatchGroupMeta
import org.kodein.di.bindings.NoArgBindingDI

/**
 * 搭子meta信息
 */
object MatchGroupMetaLiveDataBinding : Function1<NoArgBindingDI<Any>, Store<MatchGroupMeta?>> {
    override fun invoke(inject: NoArgBindingDI<Any>) = Store<MatchGroupMeta?>()
}
