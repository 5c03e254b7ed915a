/*
 * Supplies a new Store created with no arguments, typed for a nullable GroupInfoBean so it can
 * hold no group. The injection context is unused.
 */
package com.quanetia.xindao.feature.base

import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.group.GroupInfoBean
import org.kodein.di.bindings.NoArgBindingDI

object GroupInfoLiveDataBinding : Function1<NoArgBindingDI<Any>, Store<GroupInfoBean?>> {
    override fun invoke(inject: NoArgBindingDI<Any>) = Store<GroupInfoBean?>()
}
