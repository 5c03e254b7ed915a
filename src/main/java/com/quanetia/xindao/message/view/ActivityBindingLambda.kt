@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.message.view

import org.kodein.di.bindings.NoArgBindingDI

// Singleton binding that always hands out the given activity instance.
private class ActivityBindingLambda(private val activity: MessageMainActivity) :

    Function1<NoArgBindingDI<out Any>, MessageMainActivity> {

    /**
     * The argument is ignored, so every call returns the same captured activity.
     */
    operator override fun invoke(singleton: NoArgBindingDI<out Any>): MessageMainActivity = activity

}
