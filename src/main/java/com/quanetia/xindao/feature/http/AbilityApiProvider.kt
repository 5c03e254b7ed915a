package com.quanetia.xindao.feature.http

import app.api2.AbilityApi
import org.kodein.di.bindings.o_2
import org.kodein.type.d_2
import org.kodein.type.q_2
import retrofit2.Retrofit

// Looks up the Retrofit instance from the container and creates the service from it.
internal object AbilityApiProvider : (o_2<*>) -> AbilityApi {
    /**
     * Uses AbilityApiRetrofitTypeToken, not RetrofitTypeToken, for the Retrofit lookup. create()
     * requires AbilityApi to be an interface.
     */
    override fun invoke(__provider: o_2<*>): AbilityApi = __provider.const_()
        .switch_(
            d_2(q_2.case_(AbilityApiRetrofitTypeToken().on()), Retrofit::class.java),
            null
        ).create(AbilityApi::class.java)
}
