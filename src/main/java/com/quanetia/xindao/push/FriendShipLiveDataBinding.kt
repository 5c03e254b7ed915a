/*
 * Binding function that hands back PushBindings.instance.friendShipLiveData(); the NoArgBindingDI
 * argument is never read, so the result depends only on that shared instance.
 */
package com.quanetia.xindao.push

import com.quanetia.cookielib.livedata.BaseLiveEvent
import com.quanetia.xindao.entity.follow.FriendShip
import org.kodein.di.bindings.NoArgBindingDI

internal object FriendShipLiveDataBinding : (NoArgBindingDI<out Any>) -> BaseLiveEvent<FriendShip> {
    override fun invoke(singleton: NoArgBindingDI<out Any>): BaseLiveEvent<FriendShip> =
        PushBindings.instance.friendShipLiveData()
}
