/*
 * Function object that returns LetterMsg events; it ignores the binding context and delegates
 * straight to PushBindings.instance.letterMsgLiveData().
 */
package com.quanetia.xindao.push

import com.quanetia.cookielib.livedata.BaseLiveEvent
import com.quanetia.xindao.entity.letter.LetterMsg
import org.kodein.di.bindings.NoArgBindingDI

internal object LetterMsgLiveDataBinding : (NoArgBindingDI<out Any>) -> BaseLiveEvent<LetterMsg> {
    override fun invoke(singleton: NoArgBindingDI<out Any>): BaseLiveEvent<LetterMsg> =
        PushBindings.instance.letterMsgLiveData()
}
