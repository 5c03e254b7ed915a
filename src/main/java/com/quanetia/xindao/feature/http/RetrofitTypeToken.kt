@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.feature.http

import org.kodein.type.TypeReference
import retrofit2.Retrofit

// Captures the generic type for looking up the Retrofit instance
class RetrofitTypeToken : TypeReference<Retrofit>()
