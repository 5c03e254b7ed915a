package com.quanetia.xindao.feature.http

import app.api2.BuddyApi
import org.kodein.di.bindings.o_2
import org.kodein.type.d_2
import org.kodein.type.q_2
import retrofit2.Retrofit

// Looks up the Retrofit instance from the container and creates the service from it.
internal object BuddyApiProvider : (o_2<*>) -> BuddyApi {
    /**
     * Uses BuddyApiRetrofitTypeToken, not RetrofitTypeToken, for the Retrofit lookup. create()
     * requires BuddyApi to be an interface.
     */
    override fun invoke(__provider: o_2<*>): BuddyApi = __provider.const_()
        .switch_(
            d_2(q_2.case_(BuddyApiRetrofitTypeToken().on()), Retrofit::class.java),
            null
        ).create(BuddyApi::class.java)
}
