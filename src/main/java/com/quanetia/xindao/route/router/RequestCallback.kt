package com.quanetia.xindao.route.router

/**
 * The callbacks of requestNet: success with the data, fail with code and message, and a toast on
 * failure when showToast is set.
 */
class RequestCallback<T>(
    private val success: ((T?) -> Unit)? = null,
    private val fail: ((Int, String) -> Unit)? = null,
    private val showToast: Boolean = false
) : RouterCallback<T> {
    override fun onSuccess() = success
    override fun onFailure() = fail
    override fun showError() = showToast
}
