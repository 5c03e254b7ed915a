package com.quanetia.xindao.login.ui

import android.os.Bundle
import android.view.View
import com.quanetia.xindao.feature.base.ui.frag.BaseFragment

/**
 * Fragment of the login screens: [setupData] then [setupListeners] run once on the new view, at
 * once, or on the first resume when [isLazyLoadEnabled].
 */
abstract class BaseViewFragment : BaseFragment() {

    private var setupDone = false

    open fun setupData(view: View, savedInstanceState: Bundle?) {}

    open fun setupListeners(view: View, savedInstanceState: Bundle?) {}

    open fun isLazyLoadEnabled(): Boolean = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupDone = false
        super.onViewCreated(view, savedInstanceState)
        if (!isLazyLoadEnabled()) setup(view, savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        view?.let { setup(it, null) }
    }

    private fun setup(view: View, savedInstanceState: Bundle?) {
        if (setupDone) return
        setupDone = true
        setupData(view, savedInstanceState)
        setupListeners(view, savedInstanceState)
    }
}
