/*
 * Creates a HostExamApi for the dependency container by resolving the untagged Retrofit binding
 * through a token built from RetrofitTypeRef. It then has Retrofit implement the interface.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.feature.http

import app.api2.HostExamApi
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.type.GenericJVMTypeTokenDelegate
import org.kodein.type.JVMTypeToken
import org.kodein.type.typeToken
import retrofit2.Retrofit

// Looks up the bound Retrofit instance and creates the service from it.
internal object HostExamApiProvider : (NoArgBindingDI<*>) -> HostExamApi {
    override fun invoke(provider: NoArgBindingDI<*>): HostExamApi {
        val directDI = provider.directDI
        @Suppress("UNCHECKED_CAST")
        val token = typeToken(RetrofitTypeRef().superType) as JVMTypeToken<Retrofit>
        // The lookup is untagged because the tag is null.
        return directDI.Instance(GenericJVMTypeTokenDelegate(token, Retrofit::class.java), null).create(HostExamApi::class.java)
    }
}
