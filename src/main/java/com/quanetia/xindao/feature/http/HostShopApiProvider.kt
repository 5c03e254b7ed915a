/*
 * Builds the HostShopApi service for a Kodein no-argument binding: this object is the binding's
 * factory function, resolving Retrofit from the container and asking it for a HostShopApi
 * implementation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.feature.http

import app.api2.HostShopApi
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.type.GenericJVMTypeTokenDelegate
import org.kodein.type.JVMTypeToken
import org.kodein.type.typeToken
import retrofit2.Retrofit

// Looks up the Retrofit instance from the container and creates the service from it.
internal object HostShopApiProvider : (NoArgBindingDI<*>) -> HostShopApi {
    /**
     * The null argument means no tag, so an untagged Retrofit binding must be registered; create
     * runs on every invocation.
     */
    override fun invoke(__provider: NoArgBindingDI<*>): HostShopApi = __provider.directDI
        .Instance(
            GenericJVMTypeTokenDelegate(typeToken(HostShopApiRetrofitTypeToken().superType) as JVMTypeToken<Retrofit>, Retrofit::class.java),
            null
        ).create(HostShopApi::class.java)
}
