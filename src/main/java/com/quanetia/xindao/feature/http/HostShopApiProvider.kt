package com.quanetia.xindao.feature.http

import app.api2.HostShopApi
import org.kodein.di.bindings.o_2
import org.kodein.type.d_2
import org.kodein.type.q_2
import retrofit2.Retrofit

// Looks up the Retrofit instance from the container and creates the service from it.
internal object HostShopApiProvider : (o_2<*>) -> HostShopApi {
    /**
     * Uses HostShopApiRetrofitTypeToken, distinct from ShopApiRetrofitTypeToken, for the Retrofit
     * lookup. create() requires HostShopApi to be an interface.
     */
    override fun invoke(__provider: o_2<*>): HostShopApi = __provider.const_()
        .switch_(
            d_2(q_2.case_(HostShopApiRetrofitTypeToken().on()), Retrofit::class.java),
            null
        ).create(HostShopApi::class.java)
}
