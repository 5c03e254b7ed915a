/*
 * Builds the Kodein module for networking: one shared OkHttpClient with timeouts, interceptors and
 * SSL setup, plus Retrofit instances cached per base URL that all reuse that client. An
 * unqualified Retrofit lookup reads the base URL fresh each time, so changing the stored custom
 * URL affects only later lookups. The top-level properties resolve lazily from the app container,
 * which must include this module before they are read.
 */
package com.quanetia.xindao.feature.http

import adapter.ResponseAdapterFactory
import android.content.Context
import com.quanetia.cookielib.livedata.Store
import com.quanetia.user.UserPreference
import com.quanetia.util.json.GsonHelper
import com.quanetia.xindao.feature.http.interceptor.HeaderInterceptor
import com.quanetia.xindao.feature.http.interceptor.ServerTimeInterceptor
import com.quanetia.xindao.route.util.getAppKodein
import com.quanetia.xindao.route.util.isNetDebug
import inspector.NoopInspectorInterceptor
import okhttp3.OkHttpClient
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.instance
import org.kodein.di.multiton
import org.kodein.di.provider
import org.kodein.di.singleton
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

const val TIME_OUT_SECONDS = 20L

const val BASE_URL_RELEASE = "https://api.app.example/mood/api/"

const val BASE_URL_DEBUG = "http://test.app.example/mood/api/"

const val BASE_URL_GAPI = "https://gapi.app.example/mood/api/"

/**
 * A null or empty custom URL falls back to the debug or release constant, chosen by isNetDebug on
 * every read.
 */
val BaseUrl: String
    get() = customUrl.value.takeUnless { it.isNullOrEmpty() } ?: if (isNetDebug) BASE_URL_DEBUG else BASE_URL_RELEASE

val httpClient: OkHttpClient by getAppKodein().instance()

val customUrl: Store<String> by getAppKodein().instance(tag = "http_custom_url")

private const val HTTP_CLIENT_MODULE_TAG = "httpClientModule"

val httpClientModule: DI.Module = DI.Module(HTTP_CLIENT_MODULE_TAG) {
    // Bound as providers so each resolution gets a fresh mutable builder instead of sharing
    // settings.
    bind<Retrofit.Builder>() with provider {
        Retrofit.Builder()
    }
    bind<OkHttpClient.Builder>() with provider {
        OkHttpClient.Builder()
    }
    // Singleton, so every Retrofit shares one client and its connection pool; write timeout stays
    // at OkHttp's default.
    bind<OkHttpClient>() with singleton {
        instance<OkHttpClient.Builder>()
            .connectTimeout(TIME_OUT_SECONDS, TimeUnit.SECONDS)
            .readTimeout(TIME_OUT_SECONDS, TimeUnit.SECONDS)
            .run {
                val context: Context = instance()
                addInterceptor(NoopInspectorInterceptor(context))
            }
            .addInterceptor(HeaderInterceptor())
            .addInterceptor(ServerTimeInterceptor())
            .apply {
                SslHelper.applySsl(this)
            }
            .build()
    }

    bind<Store<String>>(tag = "http_custom_url") with singleton {
        UserPreference("http_custom_url", "")
    }

    bind<String>(tag = "http_base_url") with provider {
        BaseUrl
    }

    // A changed custom URL maps to its own cached instance in the multiton.
    bind<Retrofit>() with provider {
        instance<String, Retrofit>(arg = BaseUrl)
    }

    // One Retrofit instance per base URL
    bind<Retrofit>() with multiton { baseUrl: String ->
        instance<Retrofit.Builder>()
            .baseUrl(baseUrl)
            .client(instance<OkHttpClient>())
            .addCallAdapterFactory(ResponseAdapterFactory())
            .addConverterFactory(UploadConverterFactory())
            .addConverterFactory(
                GsonConverterFactory.create(
                    GsonHelper.getGson()
                )
            )
            .build()
    }
}
