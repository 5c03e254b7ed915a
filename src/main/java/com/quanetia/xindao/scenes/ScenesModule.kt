/*
 * Declares the scenes feature's DI bindings. The warehouse and discover view models are shared
 * singletons, while each DiscoverViewModel request builds a new one over a fresh ScenesRepository.
 */
package com.quanetia.xindao.scenes

import com.quanetia.xindao.scenes.discover.DiscoverVM
import com.quanetia.xindao.scenes.discover.DiscoverViewModel
import com.quanetia.xindao.scenes.warehouse.MoodWarehouseViewModel
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.instance
import org.kodein.di.provider
import org.kodein.di.singleton

val scenesModule = DI.Module("ScenesModule") {
    bind<MoodWarehouseViewModel>() with singleton { MoodWarehouseViewModel() }
    bind<DiscoverVM>() with singleton { DiscoverVM() }
    // instance() resolves the MoodApi the repository needs from the DI container this module is
    // imported into.
    bind<DiscoverViewModel>() with provider { DiscoverViewModel(ScenesRepository(instance())) }
}

/** The scenes module under the name the discover screen imports it by. */
object ScenesModule {
    fun module() = scenesModule
}
