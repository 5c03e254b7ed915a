/*
 * Kodein factory function building a BalanceAmount UserPreferenceStore under the "user_balance"
 * key.
 */
package com.quanetia.xindao.feature.base

import com.quanetia.user.UserPreferenceStore
import com.quanetia.xindao.entity.furniture.BalanceAmount
import org.kodein.di.bindings.NoArgBindingDI

internal object BalanceAmountBinding : (NoArgBindingDI<*>) -> UserPreferenceStore<BalanceAmount> {

    /**
     * The di argument is ignored, and each call constructs a new store seeded with
     * BalanceAmount().
     */
    override fun invoke(di: NoArgBindingDI<*>) = UserPreferenceStore("user_balance", BalanceAmount())
}
