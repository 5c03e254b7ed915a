package com.quanetia.xindao.route.router.base

import android.content.Context
import com.alibaba.android.arouter.facade.template.IProvider
import org.kodein.di.DI

/**
 * A feature's router that brings its bindings into the app's container: App imports [module] of
 * each router path it lists.
 */
abstract class KodeinRouter : IProvider {

    /** The feature's own bindings. */
    abstract val featureKodein: DI.Module

    val module: DI.Module
        get() = featureKodein

    override fun init(context: Context?) {}
}
