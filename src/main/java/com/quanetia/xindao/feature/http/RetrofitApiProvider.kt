package com.quanetia.xindao.feature.http

import api2.RetrofitService
import org.kodein.di.bindings.o_2
import org.kodein.type.d_2
import org.kodein.type.q_2
import retrofit2.Retrofit

// Looks up the Retrofit instance from the container and creates the service from it.
internal object RetrofitApiProvider : (o_2<*>) -> RetrofitService {
    /**
     * Fetches the Retrofit keyed by RetrofitTypeToken. Retrofit.create() throws
     * IllegalArgumentException unless RetrofitService is an interface.
     */
    override fun invoke(__provider: o_2<*>): RetrofitService = __provider.const_()
        .switch_(
            d_2(q_2.case_(RetrofitTypeToken().on()), Retrofit::class.java),
            null
        ).create(RetrofitService::class.java)
}
