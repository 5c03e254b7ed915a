package com.quanetia.xindao.editor.topic

import com.quanetia.xindao.editor.EditorViewModel

/**
 * 话题下写心情的 ViewModel：心情带着话题发布（见 [EditorViewModel.buildPublishBody]）
 */
class TopicEditorVM : EditorViewModel()
