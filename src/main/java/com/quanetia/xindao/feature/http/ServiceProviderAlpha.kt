@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.feature.http

import app.api2.UserLoginApi
import org.kodein.di.DirectDI
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.type.GenericJVMTypeTokenDelegate
import org.kodein.type.JVMTypeToken
import org.kodein.type.typeToken
import retrofit2.Retrofit

// Looks up the bound Retrofit instance and creates the service from it.
val userLoginApiProvider = { provider: NoArgBindingDI<Any> ->
    val container: DirectDI = provider.directDI
    container.Instance(GenericJVMTypeTokenDelegate(typeToken(
            RetrofitTypeTokenF().superType
    ) as JVMTypeToken<Retrofit>, Retrofit::class.java), null).create(UserLoginApi::class.java)
}
