/*
 * Supplies a RefreshVM by asking the wrapped KodeinViewElement for one on every invocation.
 */
package com.quanetia.xindao.letter.worries

import com.quanetia.xindao.feature.base.ui.KodeinViewElement
import com.quanetia.xindao.feature.base.viewmodel.RefreshVM

internal class RefreshVMProvider(private val b: KodeinViewElement) : () -> RefreshVM {
    override fun invoke(): RefreshVM {
        return b.getViewModel(RefreshVM::class.java)
    }
}
