/*
 * Times each request and passes the round-trip nanoseconds and response headers to
 * updateServerTime, which recalibrates the shared timeProvider from the Date header.
 */
package com.quanetia.xindao.feature.http.interceptor

import com.quanetia.xindao.route.util.timeProvider
import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException
import kotlin.math.abs

class ServerTimeInterceptor : Interceptor {

    /**
     * Starting at Long.MAX_VALUE makes the first response with a Date header always calibrate.
     */
    private var minResTime = Long.MAX_VALUE

    /**
     * Calibrates the server time from the response "Date" header, preferring the fastest response
     */
    @Synchronized
    private fun updateServerTime(perTime: Long, header: Headers?) {
        val serTime = header?.getDate("Date")?.time ?: return
        // 更新时间
        if (perTime < minResTime || abs(timeProvider.getServerTime() - (serTime + perTime / 1000000)) >= 10 * 1000) {
            timeProvider.calibrationTime(serTime)
            minResTime = perTime
        }
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val start = System.nanoTime()
        return chain.proceed(request).apply {
            updateServerTime(System.nanoTime() - start, headers)
        }
    }
}
