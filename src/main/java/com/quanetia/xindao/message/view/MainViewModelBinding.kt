@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.message.view

import com.quanetia.xindao.message.model.MainViewModel
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.type.JVMTypeToken
import org.kodein.type.GenericJVMTypeTokenDelegate
import org.kodein.type.typeToken

// Singleton binding that asks the activity resolved from the container for its view model.
private object MainViewModelBinding :

    Function1<NoArgBindingDI<out Any>, MainViewModel> {

    operator override fun invoke(singleton: NoArgBindingDI<out Any>): MainViewModel {

      val directDi = singleton.directDI

      // The cast is unchecked past JVMTypeToken because MessageMainActivity is erased at runtime.
      val token = typeToken(MainViewModelActivityToken().superType) as JVMTypeToken<MessageMainActivity>

      // A null or non-activity result throws here, before getViewModel is reached.
      return directDi.Instance(

        GenericJVMTypeTokenDelegate(token, MessageMainActivity::class.java), null).getViewModel(MainViewModel::class.java)
    }

}
