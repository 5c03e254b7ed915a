package com.quanetia.xindao.feature.http

import org.kodein.type.n_2
import retrofit2.Retrofit

/**
 * Subclassing records Retrofit as the superclass type argument for reflection.
 */
class RetrofitTypeToken() : n_2<Retrofit>()
