/*
 * Its superType yields the Retrofit type that HostShopApiProvider uses as its lookup key.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.feature.http

import org.kodein.type.TypeReference
import retrofit2.Retrofit

class HostShopApiRetrofitTypeToken() : TypeReference<Retrofit>()
