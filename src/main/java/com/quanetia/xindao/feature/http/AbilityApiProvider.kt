/*
 * Builds the AbilityApi service for a Kodein no-argument binding: this object is the binding's
 * factory function, resolving Retrofit from the container and asking it for an AbilityApi
 * implementation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.feature.http

import app.api2.AbilityApi
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.type.GenericJVMTypeTokenDelegate
import org.kodein.type.JVMTypeToken
import org.kodein.type.typeToken
import retrofit2.Retrofit

// Looks up the Retrofit instance from the container and creates the service from it.
internal object AbilityApiProvider : (NoArgBindingDI<*>) -> AbilityApi {
    /**
     * The null argument means no tag, so an untagged Retrofit binding must be registered; create
     * runs on every invocation.
     */
    override fun invoke(__provider: NoArgBindingDI<*>): AbilityApi = __provider.directDI
        .Instance(
            GenericJVMTypeTokenDelegate(typeToken(AbilityApiRetrofitTypeToken().superType) as JVMTypeToken<Retrofit>, Retrofit::class.java),
            null
        ).create(AbilityApi::class.java)
}
