package com.quanetia.xindao.feature.http

import app.api2.ShopApi
import org.kodein.di.bindings.o_2
import org.kodein.type.d_2
import org.kodein.type.q_2
import retrofit2.Retrofit

// Looks up the Retrofit instance from the container and creates the service from it.
internal object ShopApiProvider : (o_2<*>) -> ShopApi {
    /**
     * Uses ShopApiRetrofitTypeToken, not HostShopApiRetrofitTypeToken, for the Retrofit lookup.
     * create() requires ShopApi to be an interface.
     */
    override fun invoke(__provider: o_2<*>): ShopApi = __provider.const_()
        .switch_(
            d_2(q_2.case_(ShopApiRetrofitTypeToken().on()), Retrofit::class.java),
            null
        ).create(ShopApi::class.java)
}
