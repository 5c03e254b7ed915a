/*
 * Function object that writes a non-null string into a bundle under the "extras_data" key when
 * invoked.
 */
package com.quanetia.xindao.feature.webapp

import android.os.Bundle

internal class PutExtrasDataLambda(private val value: String) : (Bundle) -> Unit {

    override fun invoke(bundle: Bundle) {
        putExtrasData(bundle)
    }

    fun putExtrasData(create: Bundle) {
        create.putString("extras_data", value)
    }
}
