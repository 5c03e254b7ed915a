package com.quanetia.xindao.route.router

import com.alibaba.android.arouter.facade.template.IProvider
import org.kodein.di.DI

/**
 * The login module's router (/login/router): the bindings other modules' screens import.
 */
interface ILoginRouter : IProvider {
    val kodeinModule: DI.Module
}
