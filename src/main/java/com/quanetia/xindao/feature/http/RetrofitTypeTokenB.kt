/*
 * Captures Retrofit as superType; RetrofitServiceProviderC resolves it through typeToken before
 * creating CourseApi.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.feature.http

import org.kodein.type.TypeReference
import retrofit2.Retrofit

class RetrofitTypeTokenB : TypeReference<Retrofit>()
