package com.quanetia.xindao.message.view

import org.kodein.di.bindings.o_2

// Singleton binding that always hands out the given activity instance.
private class ActivityBindingLambda(private val activity: MessageMainActivity) :

    Function1<o_2<out Any>, MessageMainActivity> {

    /**
     * The argument is ignored, so every call returns the same captured activity.
     */
    operator override fun invoke(singleton: o_2<out Any>): MessageMainActivity = activity

}
