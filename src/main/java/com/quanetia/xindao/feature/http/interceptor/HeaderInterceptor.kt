package com.quanetia.xindao.feature.http.interceptor

import com.quanetia.xindao.route.util.userToken
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Sends the logged-in user's token in the "token" header; requests without a user go out as they
 * are.
 */
class HeaderInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val token = userToken
        val request = chain.request()
        return chain.proceed(if (token.isEmpty()) request else request.newBuilder().header("token", token).build())
    }
}
