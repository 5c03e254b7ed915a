package com.quanetia.xindao.route.router

/**
 * The callbacks of a request made through the net router (requestNet).
 */
class RequestCallback<T>(
    success: ((T?) -> Unit)? = null,
    fail: ((Int, String) -> Unit)? = null,
    showToast: Boolean = false
) : RouterCallback<T>(success, fail, showToast)
