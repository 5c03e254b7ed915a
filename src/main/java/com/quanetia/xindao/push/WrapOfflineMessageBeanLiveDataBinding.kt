/*
 * Binding function that produces BaseLiveEvent<WrapOfflineMessageBean> by calling
 * PushBindings.instance.wrapOfflineMessageBeanLiveData(); its binding-context argument is ignored,
 * so the result comes only from that shared instance.
 */
package com.quanetia.xindao.push

import com.quanetia.cookielib.livedata.BaseLiveEvent
import com.quanetia.xindao.entity.WrapOfflineMessageBean
import org.kodein.di.bindings.NoArgBindingDI

internal object WrapOfflineMessageBeanLiveDataBinding : (NoArgBindingDI<out Any>) -> BaseLiveEvent<WrapOfflineMessageBean> {
    override fun invoke(singleton: NoArgBindingDI<out Any>): BaseLiveEvent<WrapOfflineMessageBean> =
        PushBindings.instance.wrapOfflineMessageBeanLiveData()
}
