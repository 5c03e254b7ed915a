package com.quanetia.xindao.home

import com.quanetia.xindao.feature.base.ui.KodeinViewElement
import com.quanetia.xindao.feature.base.viewmodel.HomeNavPagerVM

/**
 * Resolves the [HomeNavPagerVM] instance from the given view element when invoked.
 */
internal class HomeNavPagerVMProvider(private val kodeinElement: KodeinViewElement) :
    Function0<HomeNavPagerVM> {

    /**
     * Nothing is stored here, so every call asks the view element again, keyed by class.
     */
    override fun invoke(): HomeNavPagerVM {
        return kodeinElement.getViewModel(HomeNavPagerVM::class.java)
    }
}
