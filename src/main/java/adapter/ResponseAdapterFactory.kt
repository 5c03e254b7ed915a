/*
 * Wraps Retrofit calls whose body type is ResponseEntity so that an unsuccessful response whose
 * error body converts into that type reaches the caller as a success carrying it. get chooses
 * calls by their declared return type and builds one converter for them. EnvelopeCall passes the
 * results of execute and enqueue through envelope and forwards everything else to the wrapped
 * call. A missing or unconvertible error body leaves the response unchanged.
 */
package adapter

import com.quanetia.xindao.entity.ResponseEntity
import okhttp3.Request
import okhttp3.ResponseBody
import okio.Timeout
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.Converter
import retrofit2.Response
import retrofit2.Retrofit
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * For calls that answer a ResponseEntity: an HTTP error whose body holds the server's envelope
 * (code, msg) is handed on as that envelope, so the caller sees the server's code; any other error
 * stays an HttpException.
 */
class ResponseAdapterFactory : CallAdapter.Factory() {

    override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        // Returning null lets Retrofit try its other adapter factories, so a raw Call or any type
        // that is not a Call is left to them.
        if (getRawType(returnType) != Call::class.java || returnType !is ParameterizedType) return null
        val bodyType = getParameterUpperBound(0, returnType)
        if (getRawType(bodyType) != ResponseEntity::class.java) return null
        val converter = retrofit.responseBodyConverter<Any>(bodyType, annotations)
        return object : CallAdapter<Any, Call<Any>> {
            override fun responseType(): Type = bodyType
            override fun adapt(call: Call<Any>): Call<Any> = EnvelopeCall(call, converter)
        }
    }

    private class EnvelopeCall(
        private val delegate: Call<Any>,
        private val converter: Converter<ResponseBody, Any>
    ) : Call<Any> {

        private fun envelope(response: Response<Any>): Response<Any> {
            if (response.isSuccessful) return response
            val body = runCatching { response.errorBody()?.let { converter.convert(it) } }.getOrNull()
            // The raw response is rebuilt with code 200 so that isSuccessful holds. For example, a
            // 400 whose body parses to the envelope reaches the caller as a success carrying that
            // envelope.
            return if (body == null) response else Response.success(body, response.raw().newBuilder().code(200).build())
        }

        override fun execute(): Response<Any> = envelope(delegate.execute())

        override fun enqueue(callback: Callback<Any>) = delegate.enqueue(object : Callback<Any> {
            override fun onResponse(call: Call<Any>, response: Response<Any>) =
                callback.onResponse(this@EnvelopeCall, envelope(response))

            override fun onFailure(call: Call<Any>, t: Throwable) = callback.onFailure(this@EnvelopeCall, t)
        })

        /**
         * Wrapping the delegate's clone means the copy also converts error bodies.
         */
        override fun clone(): Call<Any> = EnvelopeCall(delegate.clone(), converter)
        override fun isExecuted(): Boolean = delegate.isExecuted
        override fun cancel() = delegate.cancel()
        override fun isCanceled(): Boolean = delegate.isCanceled
        override fun request(): Request = delegate.request()
        override fun timeout(): Timeout = delegate.timeout()
    }
}
