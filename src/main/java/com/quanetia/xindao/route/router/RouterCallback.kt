package com.quanetia.xindao.route.router

/**
 * What a request made through the net router reports to and how: each slot may be left null.
 */
interface RouterCallback<T> {
    fun onSuccess(): ((T?) -> Unit)?
    fun onFailure(): ((Int, String) -> Unit)?
    fun onResponse(): ((Int, String, Any) -> Unit)? = null
    fun onRecommend(): ((String) -> Unit)? = null
    fun showError(): Boolean
    fun ignoreCodes(): List<Int>? = null

    /** The least time in ms a request takes before its result is handed on; null for none. */
    fun timeout(): Long? = null
}
