/*
 * Acts as a callable that shows the fragment's child fragment only when hasDialogShowing reports
 * false for its child fragment manager.
 */
package com.quanetia.xindao.treasure

import com.quanetia.xindao.feature.base.utils.hasDialogShowing

private class ChildFragmentGuard(
    private val frag: IslandMyCoverFrag,
) : () -> Unit {

    override fun invoke() = ensureChildFragment()

    fun ensureChildFragment() {
        if (!frag.childFragmentManager.hasDialogShowing()) {
            frag.showChildFragment()
        }
    }
}
