package com.quanetia.xindao.feature.http

import org.kodein.type.n_2
import retrofit2.Retrofit

/**
 * Separate class from RetrofitTypeToken, though both carry Retrofit as type argument.
 */
class BuddyApiRetrofitTypeToken() : n_2<Retrofit>()
