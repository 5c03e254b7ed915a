/*
 * Keeps Retrofit in the generic supertype; groupIslandApiProvider reads superType to look up the
 * bound Retrofit.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.feature.http

import org.kodein.type.TypeReference
import retrofit2.Retrofit

class BetaRetrofitTypeToken : TypeReference<Retrofit>()
