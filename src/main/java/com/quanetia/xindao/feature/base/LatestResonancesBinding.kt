/*
 * Builds a UserPreferenceStore for the latest resonance response under the key latest_resonance,
 * with LatestResonancesResp as its value class. Each invoke creates a new store and uses nothing
 * from the injection context.
 */
package com.quanetia.xindao.feature.base

import com.quanetia.user.UserPreferenceStore
import com.quanetia.xindao.entity.resonance.LatestResonancesResp
import org.kodein.di.bindings.NoArgBindingDI

/**
 * 最新共鸣信息
 */
object LatestResonancesBinding : Function1<NoArgBindingDI<Any>, UserPreferenceStore<LatestResonancesResp>> {
    override fun invoke(inject: NoArgBindingDI<Any>) = UserPreferenceStore("latest_resonance", LatestResonancesResp::class.java)
}
