/*
 * Builds the container page's Kodein module, binding ContainerViewModel as a singleton obtained
 * through the activity's ViewModelProvider.
 */
package com.quanetia.xindao.editor.container

import androidx.lifecycle.ViewModelProvider
import com.quanetia.xindao.container.ContainerViewModel
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.singleton

/** 容器页的依赖：页面的 ViewModel */
fun ContainerAct.containerModule() = DI.Module("mdr_editor_container") {
    bind<ContainerViewModel>() with singleton { ViewModelProvider(this@containerModule).get(ContainerViewModel::class.java) }
}
