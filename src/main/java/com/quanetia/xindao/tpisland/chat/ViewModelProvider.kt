/*
 * Supplier that, each time it is invoked, asks the captured ViewModelHost for a view model of
 * class BaseViewModel2.
 */
package com.quanetia.xindao.tpisland.chat

import com.quanetia.xindao.feature.base.ui.ViewModelHost
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel2

internal class ViewModelProvider(private val host: ViewModelHost) :
    () -> BaseViewModel2 {

    override fun invoke(): BaseViewModel2 = host.getViewModel(BaseViewModel2::class.java)
}
