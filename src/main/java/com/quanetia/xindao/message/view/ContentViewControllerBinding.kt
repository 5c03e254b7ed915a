package com.quanetia.xindao.message.view

import org.kodein.di.bindings.o_2
import org.kodein.type.JVMTypeToken
import org.kodein.type.d_2
import org.kodein.type.q_2

// Singleton binding that builds the controller around the activity resolved from the container.
private object ContentViewControllerBinding :

    Function1<o_2<out Any>, ContentViewController> {

    operator override fun invoke(singleton: o_2<out Any>): ContentViewController {

      val directDi = singleton.const_()

      // Only the JVMTypeToken part of this cast is checked, because the type argument is erased.
      val token = q_2.case_(MessageMainActivityTypeToken().on()) as JVMTypeToken<MessageMainActivity>

      // The cast throws if the result is null or not a MessageMainActivity.
      val activity = directDi.switch_(

        d_2(token, MessageMainActivity::class.java), null) as MessageMainActivity

      return ContentViewController(activity)
    }

}
