/*
 * Reuses the home text editor's layout and logic, replacing only its view model.
 */
package com.quanetia.xindao.editor.topic

import androidx.lifecycle.ViewModelProvider
import com.quanetia.xindao.editor.EditorViewModel
import com.quanetia.xindao.editor.home.HomeTextEditorFragment

/**
 * 话题下写心情的文字页：与首页文字页同一布局，使用页面共用的 [TopicEditorVM]
 */
class TopicTextEditorFragment : HomeTextEditorFragment() {

    /**
     * Because it is scoped to the activity, every fragment there that asks for TopicEditorVM gets
     * this same instance.
     */
    override val viewModel: EditorViewModel by lazy {
        ViewModelProvider(requireActivity()).get(TopicEditorVM::class.java)
    }
}
