/*
 * Binding body returning PushBindings.instance.messageBeanLiveData() as a
 * BaseLiveEvent<MessageBean>; its NoArgBindingDI parameter is never read, so every call goes
 * through that shared instance.
 */
package com.quanetia.xindao.push

import com.quanetia.cookielib.livedata.BaseLiveEvent
import com.quanetia.xindao.entity.message.MessageBean
import org.kodein.di.bindings.NoArgBindingDI

internal object MessageBeanLiveDataBinding : (NoArgBindingDI<out Any>) -> BaseLiveEvent<MessageBean> {
    override fun invoke(singleton: NoArgBindingDI<out Any>): BaseLiveEvent<MessageBean> =
        PushBindings.instance.messageBeanLiveData()
}
