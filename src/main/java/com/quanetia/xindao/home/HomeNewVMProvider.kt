package com.quanetia.xindao.home

import com.quanetia.xindao.feature.base.ui.KodeinViewElement

/**
 * Resolves the [HomeNewVM] instance from the given view element when invoked.
 */
internal class HomeNewVMProvider(private val kodeinElement: KodeinViewElement) :
    Function0<HomeNewVM> {

    /**
     * Each call repeats the lookup by class; this provider caches nothing.
     */
    override fun invoke(): HomeNewVM {
        return kodeinElement.getViewModel(HomeNewVM::class.java)
    }
}
