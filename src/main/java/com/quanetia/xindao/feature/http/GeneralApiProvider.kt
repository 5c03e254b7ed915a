/*
 * Supplies the container with an IslandApi, imported as GeneralApi: each call takes the binding
 * context and resolves the untagged Retrofit instance through a token captured from
 * GeneralApiRetrofitTypeRef.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.feature.http

import app.api2.IslandApi as GeneralApi
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.type.GenericJVMTypeTokenDelegate
import org.kodein.type.JVMTypeToken
import org.kodein.type.typeToken
import retrofit2.Retrofit

// Looks up the bound Retrofit instance and creates the service from it.
internal object GeneralApiProvider : (NoArgBindingDI<*>) -> GeneralApi {
    override fun invoke(provider: NoArgBindingDI<*>): GeneralApi {
        val directDI = provider.directDI
        @Suppress("UNCHECKED_CAST")
        val token = typeToken(GeneralApiRetrofitTypeRef().superType) as JVMTypeToken<Retrofit>
        // Retrofit's create builds the GeneralApi implementation from the Retrofit instance found
        // under the null tag.
        return directDI.Instance(GenericJVMTypeTokenDelegate(token, Retrofit::class.java), null).create(GeneralApi::class.java)
    }
}
