/*
 * Gives the container a TalkApi. It resolves the untagged Retrofit binding through a token taken
 * from TalkApiRetrofitTypeRef, then has Retrofit implement the interface.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.feature.http

import app.api2.TalkApi
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.type.GenericJVMTypeTokenDelegate
import org.kodein.type.JVMTypeToken
import org.kodein.type.typeToken
import retrofit2.Retrofit

// Looks up the bound Retrofit instance and creates the service from it.
internal object TalkApiProvider : (NoArgBindingDI<*>) -> TalkApi {
    override fun invoke(provider: NoArgBindingDI<*>): TalkApi {
        val directDI = provider.directDI
        @Suppress("UNCHECKED_CAST")
        val token = typeToken(TalkApiRetrofitTypeRef().superType) as JVMTypeToken<Retrofit>
        // A null tag selects the untagged binding, and create returns the TalkApi.
        return directDI.Instance(GenericJVMTypeTokenDelegate(token, Retrofit::class.java), null).create(TalkApi::class.java)
    }
}
