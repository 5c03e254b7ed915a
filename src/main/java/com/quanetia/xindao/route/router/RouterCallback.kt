package com.quanetia.xindao.route.router

/**
 * What a request hands its results to (feature/http processNet): success and failure callbacks,
 * whether failures show a toast (except for the whitelisted codes), the least time a request takes,
 * a callback for every finish, and one for the recommend id the server returns.
 */
open class RouterCallback<T>(
    private val success: ((T?) -> Unit)? = null,
    private val error: ((Int, String) -> Unit)? = null,
    private val showErrorMsg: Boolean = true,
    private val errorMsgWhitelist: List<Int>? = null,
    private val delay: Long? = null,
    private val onFinish: ((Int, String, Any) -> Unit)? = null,
    private val onRequestId: ((String) -> Unit)? = null,
) {
    fun onSuccess() = success
    fun onFailure() = error
    fun showError() = showErrorMsg
    fun ignoreCodes() = errorMsgWhitelist
    fun timeout() = delay
    fun onResponse() = onFinish
    fun onRecommend() = onRequestId
}

/** RouterCallback under the name LoadingBean extends. */
typealias ForbiddenWords<T> = RouterCallback<T>
