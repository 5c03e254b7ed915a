package inspector

import android.content.Context
import okhttp3.Interceptor
import okhttp3.Response

/**
 * The network inspector of builds that ship without one: every request goes on unchanged.
 */
class NoopInspectorInterceptor(@Suppress("UNUSED_PARAMETER") context: Context) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(chain.request())
}
