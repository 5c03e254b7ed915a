/*
 * Runs a request lambda against the HttpServiceManager resolved from the Kodein container and
 * reports the outcome through a RouterCallback. http starts processNet in a GlobalScope coroutine
 * on the main dispatcher. processNet times the call and pads it to the callback's timeout. It then
 * fires onSuccess or onFailure, optional toasts and analytics events, and finally onResponse and
 * onRecommend on the main thread. A null response, a non-success response and every caught
 * exception all set the first element of the returned pair to true.
 */
package com.quanetia.xindao.feature.http

import android.text.TextUtils
import app.api.HttpServiceManager
import com.quanetia.cookielib.LogUtils.logDebugCaller
import com.quanetia.cookielib.LogUtils.logError
import com.quanetia.cookielib.LogUtils.logThrowable
import com.quanetia.cookielib.runMainThread
import com.quanetia.util.ToastUtils
import com.quanetia.xindao.entity.ResponseEntity
import com.quanetia.xindao.route.router.RouterCallback
import com.quanetia.xindao.route.util.clearLoginInfo
import com.quanetia.xindao.route.util.getAppKodein
import com.quanetia.xindao.route.util.isAppDebug
import com.quanetia.xindao.route.util.logEvent
import java.io.IOException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.kodein.di.instance
import retrofit2.HttpException

fun <T> http(
        request: suspend HttpServiceManager.() -> ResponseEntity<T>?,
        bean: RouterCallback<T>
) {
    // The coroutine is not tied to any caller lifecycle, and the pair returned by processNet is
    // discarded here.
    GlobalScope.launch(Dispatchers.Main) {
        processNet(request, bean)
    }
}

/**
 * Returns (isFail, data); data is assigned only on a success response, so failures yield (true,
 * null) while a success yields (false, response.data), which may itself be null.
 */
suspend fun <T> processNet(
        request: suspend HttpServiceManager.() -> ResponseEntity<T>?,
        callback: RouterCallback<T>
): Pair<Boolean, T?> {
    var isFail = false
    var resultData: T? = null
    try {
        val start = System.currentTimeMillis()
        // The delegate is resolved on first access on the next line, which is still inside the try
        // block.
        val serviceManager: HttpServiceManager by getAppKodein().instance()
        val response = serviceManager.request()
        val time: Long = System.currentTimeMillis() - start
        // Pad the request up to the callback's minimum duration
        if ((callback.timeout() ?: 0) > time) {
            delay(callback.timeout()!! - time)
        }
        // A null response is reported as a failure with code -2 and the generic network message.
        if (response == null) {
            runMainThread {
                callback.onFailure()?.invoke(-2, "网络异常,请稍后再试")
            }
            isFail = true
        } else {
            if (response.isSuccess()) {
                val data = response.data
                resultData = data
                runMainThread {
                    callback.onSuccess()?.invoke(data)
                }
            } else {
                // onFailure fires before the branches below decide whether to toast.
                runMainThread {
                    callback.onFailure()?.invoke(response.code, response.msg ?: "")
                }
                // Login info is cleared on a token failure even when showError is false;
                // ignoreCodes only suppresses the toast.
                if (response.tokenFail()) {
                    if (callback.showError() && callback.ignoreCodes()?.contains(response.code) != true) {
                        ToastUtils.showText(if (TextUtils.isEmpty(response.msg)) "账号异常,请重新登录" else response.msg)
                    }
                    clearLoginInfo()
                } else if (response.netError()) {
                    // Unlike the other branches, this toast does not consult ignoreCodes.
                    if (callback.showError()) {
                        ToastUtils.showText("网络异常,请稍后再试")
                    }
                } else {
                    if (callback.showError() && callback.ignoreCodes()?.contains(response.code) != true) {
                        ToastUtils.showText(response.msg)
                    }
                }
                logEvent("request_error") {
                    put("error_code", "${response.code}")
                    put("error_msg", "${response.code}:${response.msg ?: ""}")
                }
                isFail = true
            }
        }
        runMainThread {
            // For a null response onResponse receives -2, an empty message and an empty string as
            // data.
            callback.onResponse()?.invoke(response?.code ?: -2, response?.msg ?: "", response?.data ?: "")
            val recommendId = response?.recommendId
            if (recommendId != null) {
                callback.onRecommend()?.invoke(recommendId)
            }
        }
    } catch (e: IOException) {
        runMainThread {
            callback.onFailure()?.invoke(-1, e.message ?: "Net Error")
        }
        logThrowable(e)
        if (callback.showError()) {
            ToastUtils.showText(if (isAppDebug) {
                "网络异常(${e.message})"
            } else {
                "网络异常，请稍后重试"
            })
        }
        logEvent("connect_error") {
            put("connect_exception", e::class.java.name)
            put("connect_msg", e.message ?: "")
        }
        runMainThread {
            callback.onResponse()?.invoke(-1, "IOException", "")
        }
        isFail = true
    } catch (e: HttpException) {
        logDebugCaller("HttpException: $e")
        runMainThread {
            callback.onFailure()?.invoke(-1, e.message() ?: "Net Error")
        }
        logError("网络请求", "code: ${e.code()}   message: ${e.message()}")
        if (callback.showError()) {
            ToastUtils.showText("网络异常(${e.code()})")
        }
        logEvent("http_error") {
            put("http_code", "${e.code()}")
            put("http_msg", "${e.code()}:${e.message()}")
        }
        runMainThread {
            callback.onResponse()?.invoke(-1, "HttpException", "")
        }
        isFail = true
    } catch (e: Exception) {
        logDebugCaller("HttpException: $e")
        runMainThread {
            callback.onFailure()?.invoke(-2, e.toString())
        }
        if (callback.showError() && e !is CancellationException) {
            ToastUtils.showText("网络异常($e)")
        }
        logEvent("http_error") {
            put("http_code", "-2")
            put("http_msg", e.toString())
        }
        runMainThread {
            callback.onResponse()?.invoke(-2, "IllegalException", "")
        }
        isFail = true
    }
    return isFail to resultData
}

/**
 * Both lambdas default to null, so either can be omitted.
 */
fun <T> createCallback(
        error: ((Int, String) -> Unit)? = null,
        success: ((T?) -> Unit)? = null): RouterCallback<T> {
    return RouterCallback(success, error, false)
}
