/*
 * Base fragment that makes its root view fit system windows after creation, unless a subclass
 * overrides rootFitsSystemWindows to return false.
 */
package com.quanetia.xindao.login.ui

import android.os.Bundle
import android.view.View
import com.quanetia.xindao.feature.base.ui.frag.ObservableFrag

abstract class SystemWindowFragment : ObservableFrag() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (rootFitsSystemWindows) {
            view.fitsSystemWindows = true
        }
    }

    protected open val rootFitsSystemWindows: Boolean
        get() = true
}
