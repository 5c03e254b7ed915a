/*
 * Supplies an ExchangeDataVM on demand: each invoke asks the wrapped KodeinViewElement for that
 * class.
 */
package com.quanetia.xindao.im

import com.quanetia.xindao.feature.base.ui.KodeinViewElement
import com.quanetia.xindao.feature.base.viewmodel.ExchangeDataVM

internal class ExchangeDataVMProvider(private val element: KodeinViewElement) : () -> ExchangeDataVM {

    override fun invoke(): ExchangeDataVM = element.getViewModel(ExchangeDataVM::class.java)
}
