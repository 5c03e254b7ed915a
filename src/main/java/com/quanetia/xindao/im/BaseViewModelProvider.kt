/*
 * Supplies a BaseViewModel2 on demand: each invoke asks the wrapped KodeinViewElement for that
 * class.
 */
package com.quanetia.xindao.im

import com.quanetia.xindao.feature.base.ui.KodeinViewElement
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel2

internal class BaseViewModelProvider(private val element: KodeinViewElement) : () -> BaseViewModel2 {

    override fun invoke(): BaseViewModel2 = element.getViewModel(BaseViewModel2::class.java)
}
