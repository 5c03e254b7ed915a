/*
 * Binds the editor's view models for DI, so every fragment resolving them from this module gets
 * the instance owned by EditorAct, through ViewModelProvider.
 */
package com.quanetia.xindao.editor

import androidx.lifecycle.ViewModelProvider
import com.quanetia.xindao.editor.home.HomeEditorVM
import com.quanetia.xindao.editor.success.EditorSuccessVM
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.singleton

/**
 * 写心情页的依赖：页面内各 Fragment 共用 Activity 的 ViewModel
 */
fun EditorAct.kodeinModule() = DI.Module("mdr_editor_home") {
    // Exposed as EditorViewModel, while the instance is a HomeEditorVM.
    bind<EditorViewModel>() with singleton { ViewModelProvider(this@kodeinModule).get(HomeEditorVM::class.java) }
    bind<EditorSuccessVM>() with singleton { ViewModelProvider(this@kodeinModule).get(EditorSuccessVM::class.java) }
}
