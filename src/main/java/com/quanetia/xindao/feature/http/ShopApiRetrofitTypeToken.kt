package com.quanetia.xindao.feature.http

import org.kodein.type.n_2
import retrofit2.Retrofit

/**
 * Separate class from HostShopApiRetrofitTypeToken, though both carry Retrofit as type argument.
 */
class ShopApiRetrofitTypeToken() : n_2<Retrofit>()
