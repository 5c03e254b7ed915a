package com.quanetia.xindao.route.router.base

import android.content.Context
import com.alibaba.android.arouter.facade.template.IProvider
import org.kodein.di.DI

/**
 * A router that brings its module's bindings into the app's DI container (App imports [module]).
 */
abstract class KodeinRouter : IProvider {

    abstract val module: DI.Module

    override fun init(context: Context?) {
    }
}
