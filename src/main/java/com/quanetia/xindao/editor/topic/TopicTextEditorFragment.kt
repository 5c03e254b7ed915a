package com.quanetia.xindao.editor.topic

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import com.quanetia.xindao.editor.BaseEditorFrag
import com.quanetia.xindao.editor.EditorViewModel
import com.quanetia.xindao.editor.R
import com.quanetia.xindao.feature.image.loadImage

/**
 * 话题下写心情的文字页：与首页文字页同一布局，使用页面共用的 [TopicEditorVM]
 */
class TopicTextEditorFragment : BaseEditorFrag() {

    override val layoutId: Int = R.layout.mdr_editor_frag_home_text

    override val viewModel: EditorViewModel by lazy {
        ViewModelProvider(requireActivity()).get(TopicEditorVM::class.java)
    }

    override val wallpaperView: ImageView
        get() = requireView().findViewById(R.id.iv_wallpaper)

    override val editView: EditText
        get() = requireView().findViewById(R.id.et_content)

    override val submitBtn: View
        get() = requireView().findViewById(R.id.btn_publish)

    override fun onImageReady(imageUrl: String) {
        loadImage(requireView().findViewById(R.id.iv_picture), imageUrl)
    }
}
