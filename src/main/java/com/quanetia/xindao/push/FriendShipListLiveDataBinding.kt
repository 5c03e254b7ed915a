/*
 * Supplies the friendship list event stream as a function object that ignores its binding-context
 * argument and returns whatever PushBindings.instance.friendShipListLiveData() yields.
 */
package com.quanetia.xindao.push

import com.quanetia.cookielib.livedata.BaseLiveEvent
import com.quanetia.xindao.entity.follow.FriendShip
import org.kodein.di.bindings.NoArgBindingDI

internal object FriendShipListLiveDataBinding : (NoArgBindingDI<out Any>) -> BaseLiveEvent<FriendShip> {
    override fun invoke(singleton: NoArgBindingDI<out Any>): BaseLiveEvent<FriendShip> =
        PushBindings.instance.friendShipListLiveData()
}
