/*
 * Kodein binding function that builds a new UserPreferenceStore<SpeechConfigBean> from the name
 * "user@speechConf" and the bean's Java class, passing no default value or JSON type token.
 */
package com.quanetia.xindao.feature.base

import com.quanetia.user.UserPreferenceStore
import com.quanetia.xindao.entity.speech.SpeechConfigBean
import org.kodein.di.bindings.NoArgBindingDI

object SpeechConfigBinding : (NoArgBindingDI<Any>) -> UserPreferenceStore<SpeechConfigBean> {

    override fun invoke(singleton: NoArgBindingDI<Any>): UserPreferenceStore<SpeechConfigBean> {
        return UserPreferenceStore("user@speechConf", SpeechConfigBean::class.java)
    }
}
