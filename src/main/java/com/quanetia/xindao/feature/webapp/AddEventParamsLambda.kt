/*
 * Function object that merges optional extra string parameters into a caller's event map when
 * invoked.
 */
package com.quanetia.xindao.feature.webapp

internal class AddEventParamsLambda(private val params: HashMap<String, String>?) :
    (MutableMap<String, String>) -> Unit {

    override fun invoke(event: MutableMap<String, String>) {
        addEventParams(event)
    }

    fun addEventParams(event: MutableMap<String, String>) {
        // Null or empty params skip the merge, and matching event keys are overwritten.
        if (!params.isNullOrEmpty()) {
            event.putAll(params)
        }
    }
}
