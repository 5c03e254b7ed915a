package com.quanetia.xindao.feature.http

import org.kodein.type.n_2
import retrofit2.Retrofit

// Captures the generic type for looking up the Retrofit instance
class RetrofitTypeToken : n_2<Retrofit>()
