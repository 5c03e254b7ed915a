/*
 * Supplies a Kodein binding with a Store holding a pair of an Int and a list of MissionInfoBean.
 */
package com.quanetia.xindao.feature.base

import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.mission.MissionInfoBean
import kotlin.Pair
import org.kodein.di.bindings.NoArgBindingDI

/**
 * Singleton creator for the mission info store.
 */
object MissionInfoLiveDataProvider : Function1<NoArgBindingDI<Any>, Store<Pair<Int, List<MissionInfoBean>>>> {
    override fun invoke(di: NoArgBindingDI<Any>): Store<Pair<Int, List<MissionInfoBean>>> {
        // Uses the no-argument constructor, so no starting value is set here, and the injection
        // context goes unused.
        return Store()
    }
}
