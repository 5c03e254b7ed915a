/*
 * Kodein no-arg factory that hands out a new Store of HostExamHomeBean, built with no arguments,
 * each time it is invoked.
 */
package com.quanetia.xindao.feature.base

import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.host.HostExamHomeBean

import org.kodein.di.bindings.NoArgBindingDI

object HostExamHomeLiveProvider : (NoArgBindingDI<*>) -> Store<HostExamHomeBean> {
    override fun invoke(singleton: NoArgBindingDI<*>): Store<HostExamHomeBean> {
        return Store()
    }
}
