/*
 * Builds the MedalApi service, imported under the alias RetrofitService, for a Kodein no-argument
 * binding: this object resolves Retrofit from the container, keyed by RetrofitTypeToken's
 * superType, and asks it for an implementation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.feature.http

import app.api2.MedalApi as RetrofitService
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.type.GenericJVMTypeTokenDelegate
import org.kodein.type.JVMTypeToken
import org.kodein.type.typeToken
import retrofit2.Retrofit

// Looks up the Retrofit instance from the container and creates the service from it.
internal object RetrofitApiProvider : (NoArgBindingDI<*>) -> RetrofitService {
    /**
     * The null argument means no tag, so an untagged Retrofit binding must be registered; create
     * runs on every invocation.
     */
    override fun invoke(__provider: NoArgBindingDI<*>): RetrofitService = __provider.directDI
        .Instance(
            GenericJVMTypeTokenDelegate(typeToken(RetrofitTypeToken().superType) as JVMTypeToken<Retrofit>, Retrofit::class.java),
            null
        ).create(RetrofitService::class.java)
}
