/*
 * Hides the cpd_loading ContentLoadingProgressBar looked up in ArticleDetailAct, run as a plain
 * no-argument function.
 */
package com.quanetia.xindao.article

import androidx.core.widget.ContentLoadingProgressBar

internal class HideLoadingAction(private val act: ArticleDetailAct) : () -> Unit {
    override fun invoke() {
        (act.findView(R.id.cpd_loading) as ContentLoadingProgressBar).hide()
    }
}
