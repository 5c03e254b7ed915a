/*
 * Logs each non-static HTTP exchange through LogUtil as one LogEvent. The URL becomes the message
 * and the upper-cased method the tag, and request headers and form fields are attached. The
 * request then proceeds, after which elapsed milliseconds, response headers and, for printable
 * bodies, the body string are added. The response itself is returned unchanged. If the call
 * throws, the event gets the throwable and is logged before the exception is rethrown.
 */
package com.quanetia.xindao.feature.http.interceptor

import com.quanetia.cookielib.log.LogEvent
import com.quanetia.cookielib.log.LogUtil
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.internal.http.promisesBody
import java.io.IOException
import java.util.Locale
import java.util.concurrent.TimeUnit

class LoggingInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val eventBuilder = LogEvent.LogEventBuilder()
        val request = chain.request()

        // don't log requests to static hosts
        val preUrl = request.url.host
        // Any host starting with "static." skips logging entirely, and the started builder is
        // simply dropped.
        if (preUrl.startsWith("static.")) {
            return chain.proceed(request)
        }

        val requestBody = request.body
        eventBuilder.withMessage(request.url.toString())
        eventBuilder.withTag(request.method.toUpperCase(Locale.getDefault()))

        val map = HashMap<String, String>()
        val headers = request.headers
        val headersSize = headers.size
        var i = 0
        while (i < headersSize) {
            // Headers go into a map, so a repeated header name keeps only its last value.
            map[headers.name(i)] = headers.value(i)
            i++
        }
        eventBuilder.withHeaders(map)

        if (requestBody is FormBody) {
            val formFields = HashMap<String, String>()
            val size = requestBody.size
            i = 0
            while (i < size) {
                // Names and values stay URL-encoded as FormBody holds them; non-form bodies add no
                // extras.
                formFields[requestBody.encodedName(i)] = requestBody.encodedValue(i)
                i++
            }
            eventBuilder.withExtras(formFields)
        }

        // calculate the duration time for each request
        val startNs = System.nanoTime()
        val response: Response
        try {
            response = chain.proceed(request)
        } catch (e: Exception) {
            eventBuilder.withThrowable(e)
            eventBuilder.withTimestamp(TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs))
            // The failure is logged with the duration measured so far, then rethrown so callers
            // still see the exception.
            LogUtil.log(eventBuilder.build())
            throw e
        }
        eventBuilder.withTimestamp(TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs))

        val params = HashMap<String, String?>()
        val responseBody = response.body
        val responseHeaders = response.headers
        val headersResponse = responseHeaders.size
        i = 0
        while (i < headersResponse) {
            params[responseHeaders.name(i)] = responseHeaders.value(i)
            i++
        }
        eventBuilder.withParams(params)

        // only read http body and printable text body
        if (responseBody != null && response.promisesBody()) {
            val source = responseBody.source()
            // Buffer the entire body.
            source.request(java.lang.Long.MAX_VALUE)
            val buffer = source.buffer
            var charset = UTF8
            val contentType = responseBody.contentType()
            if (contentType != null) {
                // Without a content type, or without a charset in it, decoding falls back to
                // UTF-8.
                charset = contentType.charset(UTF8)
            }

            // Bodies that look binary are skipped, so such events carry no category text.
            if (isPrintableText(buffer)) {
                // read from a copy so the response body stays unconsumed
                val clone = buffer.clone()
                eventBuilder.withCategory(clone.readString(charset!!))
            }
        }

        LogUtil.log(eventBuilder.build())
        return response
    }
}
