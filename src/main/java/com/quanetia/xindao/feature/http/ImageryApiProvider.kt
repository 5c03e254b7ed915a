@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.feature.http

import app.api2.ImageryApi
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.type.JVMTypeToken
import org.kodein.type.GenericJVMTypeTokenDelegate
import org.kodein.type.TypeReference
import org.kodein.type.typeToken
import retrofit2.Retrofit

@Suppress("UNCHECKED_CAST", "IMPLICIT_CAST_TO_ANY")
internal object ImageryApiProvider : (NoArgBindingDI<*>) -> ImageryApi {
    class RetrofitTypeToken : TypeReference<Retrofit>()

    // Looks up the Retrofit instance in the container and creates the service from it
    override fun invoke(provider: NoArgBindingDI<*>): ImageryApi {
        val provideDI = provider.directDI
        /**
         * Only the JVMTypeToken class is checked by this cast; its Retrofit type argument is
         * erased, hence the suppressed warning.
         */
        val servicesFactory = provideDI.Instance(GenericJVMTypeTokenDelegate(typeToken(RetrofitTypeToken().superType) as JVMTypeToken<Retrofit>, Retrofit::class.java), null)
        /**
         * The lookup above throws on a null or non-Retrofit result.
         */
        return servicesFactory.create(ImageryApi::class.java)
    }
}
