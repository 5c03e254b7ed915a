@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.message.view

import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.type.JVMTypeToken
import org.kodein.type.GenericJVMTypeTokenDelegate
import org.kodein.type.typeToken

// Singleton binding that builds the controller around the activity resolved from the container.
private object ContentViewControllerBinding :

    Function1<NoArgBindingDI<out Any>, ContentViewController> {

    operator override fun invoke(singleton: NoArgBindingDI<out Any>): ContentViewController {

      val directDi = singleton.directDI

      // Only the JVMTypeToken part of this cast is checked, because the type argument is erased.
      val token = typeToken(MessageMainActivityTypeToken().superType) as JVMTypeToken<MessageMainActivity>

      // The lookup throws if the result is null or not a MessageMainActivity.
      val activity = directDi.Instance(

        GenericJVMTypeTokenDelegate(token, MessageMainActivity::class.java), null)

      return ContentViewController(activity)
    }

}
