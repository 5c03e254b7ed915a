/*
 * A fragment base that re-runs onViewCreatedHook on restore, passing the cached root view and the
 * saved bundle; it does so only when both are non-null.
 */
package com.quanetia.xindao.home.page

import android.os.Bundle
import com.quanetia.xindao.feature.base.ui.frag.ObservableFrag

abstract class ViewCacheFragment : ObservableFrag() {

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        savedInstanceState?.let { bundle ->
            mRootView?.let { onViewCreatedHook(it, bundle) }
        }
    }
}
