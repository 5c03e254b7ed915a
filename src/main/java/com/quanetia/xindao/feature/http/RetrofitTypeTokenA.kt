/*
 * Captures Retrofit as superType; RetrofitServiceProviderB resolves it through typeToken before
 * creating TopicApi.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.feature.http

import org.kodein.type.TypeReference
import retrofit2.Retrofit

class RetrofitTypeTokenA : TypeReference<Retrofit>()
