/*
 * Captures Retrofit as superType; RetrofitServiceProviderE2 resolves it through typeToken before
 * creating ChatRepository.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.feature.http

import org.kodein.type.TypeReference
import retrofit2.Retrofit

class RetrofitTypeTokenD : TypeReference<Retrofit>()
