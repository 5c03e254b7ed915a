@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.feature.http

import app.api2.ArticleApi
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.type.GenericJVMTypeTokenDelegate
import org.kodein.type.JVMTypeToken
import org.kodein.type.typeToken
import retrofit2.Retrofit

// Resolves the Retrofit instance from the DI container and creates the service from it.
@Suppress("UNCHECKED_CAST")
internal val RetrofitServiceProviderF2: NoArgBindingDI<Any>.() -> ArticleApi = {
    val type = typeToken(RetrofitTypeTokenE().superType) as JVMTypeToken<Retrofit>
    directDI.Instance(GenericJVMTypeTokenDelegate(type, Retrofit::class.java), null)
        .create(ArticleApi::class.java)
}
