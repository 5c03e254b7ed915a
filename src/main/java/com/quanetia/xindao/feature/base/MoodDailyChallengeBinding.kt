/*
 * Kodein binding function that returns a new Store<MoodDailyChallengeBean?> from the no-argument
 * constructor on each call; its declared type lets the store hold null.
 */
package com.quanetia.xindao.feature.base

import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.challenge.MoodDailyChallengeBean
import org.kodein.di.bindings.NoArgBindingDI

object MoodDailyChallengeBinding : (NoArgBindingDI<Any>) -> Store<MoodDailyChallengeBean?> {

    override fun invoke(singleton: NoArgBindingDI<Any>): Store<MoodDailyChallengeBean?> {
        return Store()
    }
}
