/*
 * Subclassing TypeReference records Retrofit as the generic supertype, read back through
 * superType.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.feature.http

import org.kodein.type.TypeReference
import retrofit2.Retrofit

class ActivityServiceRetrofitTypeRef : TypeReference<Retrofit>()
