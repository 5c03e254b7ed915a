package com.quanetia.xindao.message.view

import com.quanetia.xindao.message.model.MainViewModel
import org.kodein.di.bindings.o_2
import org.kodein.type.JVMTypeToken
import org.kodein.type.d_2
import org.kodein.type.q_2

// Singleton binding that asks the activity resolved from the container for its view model.
private object MainViewModelBinding :

    Function1<o_2<out Any>, MainViewModel> {

    operator override fun invoke(singleton: o_2<out Any>): MainViewModel {

      val directDi = singleton.const_()

      // The cast is unchecked past JVMTypeToken because MessageMainActivity is erased at runtime.
      val token = q_2.case_(MainViewModelActivityToken().on()) as JVMTypeToken<MessageMainActivity>

      // A null or non-activity result throws here, before obtainViewModel is reached.
      return (directDi.switch_(

        d_2(token, MessageMainActivity::class.java), null) as MessageMainActivity).obtainViewModel(MainViewModel::class.java)
    }

}
