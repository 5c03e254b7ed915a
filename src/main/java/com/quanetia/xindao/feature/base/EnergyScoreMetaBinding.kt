/*
 * Kodein binding function that returns a new Store<EnergyScoreMeta> from the no-argument
 * constructor on each call; the DI context is unused.
 */
package com.quanetia.xindao.feature.base

import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.island.EnergyScoreMeta
import org.kodein.di.bindings.NoArgBindingDI

object EnergyScoreMetaBinding : (NoArgBindingDI<Any>) -> Store<EnergyScoreMeta> {

    override fun invoke(singleton: NoArgBindingDI<Any>): Store<EnergyScoreMeta> {
        return Store()
    }
}
