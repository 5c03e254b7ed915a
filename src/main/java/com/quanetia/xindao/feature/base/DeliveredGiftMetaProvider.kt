/*
 * Supplies a Kodein binding with a user preference store under the key "delivered_gift" for
 * DeliveredGiftMeta values.
 */
package com.quanetia.xindao.feature.base

import com.quanetia.user.UserPreferenceStore
import com.quanetia.xindao.entity.letter.DeliveredGiftMeta
import org.kodein.di.bindings.NoArgBindingDI

/**
 * Singleton creator for the delivered gift preference.
 */
object DeliveredGiftMetaProvider : Function1<NoArgBindingDI<Any>, UserPreferenceStore<DeliveredGiftMeta>> {
    override fun invoke(di: NoArgBindingDI<Any>): UserPreferenceStore<DeliveredGiftMeta> {
        // The injection context goes unused; the store is built from the key and the value class
        // alone.
        return UserPreferenceStore("delivered_gift", DeliveredGiftMeta::class.java)
    }
}
