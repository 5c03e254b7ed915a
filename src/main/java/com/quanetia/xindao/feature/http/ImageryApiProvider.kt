package com.quanetia.xindao.feature.http

import app.api2.ImageryApi
import org.kodein.di.bindings.o_2
import org.kodein.type.JVMTypeToken
import org.kodein.type.d_2
import org.kodein.type.n_2
import org.kodein.type.q_2
import retrofit2.Retrofit

@Suppress("UNCHECKED_CAST", "IMPLICIT_CAST_TO_ANY")
internal object ImageryApiProvider : (o_2<*>) -> ImageryApi {
    class RetrofitTypeToken : n_2<Retrofit>()

    // Looks up the Retrofit instance in the container and creates the service from it
    override fun invoke(provider: o_2<*>): ImageryApi {
        val provideDI = provider.const_()
        /**
         * Only the JVMTypeToken class is checked by this cast; its Retrofit type argument is
         * erased, hence the suppressed warning.
         */
        val servicesFactory = provideDI.switch_(d_2(q_2.case_(RetrofitTypeToken().on()) as JVMTypeToken<Retrofit>, Retrofit::class.java), null)
        /**
         * A null or non-Retrofit lookup result throws here.
         */
        val retrofit: Retrofit = servicesFactory as Retrofit
        return retrofit.create(ImageryApi::class.java)
    }
}
