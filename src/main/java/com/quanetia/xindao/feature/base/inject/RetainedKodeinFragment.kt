/*
 * Holds a DI container in a fragment that is kept across configuration changes, so the container
 * outlives the host's recreation.
 */
package com.quanetia.xindao.feature.base.inject

import android.os.Bundle
import androidx.fragment.app.Fragment
import org.kodein.di.DI

/**
 * 用于保存 Kodein 实例的 Fragment
 */
internal class RetainedKodeinFragment : Fragment() {

    private var _kodein: DI? = null

    var kodein: DI?
        get() = _kodein
        set(value) {
            _kodein = value
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps this instance, and its kodein, when the activity is recreated.
        retainInstance = true
    }
}
