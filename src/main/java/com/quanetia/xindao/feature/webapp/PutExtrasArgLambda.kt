/*
 * Function object that writes an optional string into a bundle under the "extras_arg" key; a null
 * value is stored as a null entry.
 */
package com.quanetia.xindao.feature.webapp

import android.os.Bundle

internal class PutExtrasArgLambda(private val value: String?) : (Bundle) -> Unit {

    override fun invoke(bundle: Bundle) {
        putExtrasArg(bundle)
    }

    fun putExtrasArg(create: Bundle) {
        create.putString("extras_arg", value)
    }
}
