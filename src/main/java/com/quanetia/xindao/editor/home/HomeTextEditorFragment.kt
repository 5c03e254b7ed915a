/*
 * Home text editor screen that builds on BaseEditorFrag, giving it this layout's wallpaper, input
 * and publish views and reacting to view-model streams for mood wallpaper, photo picking, rejected
 * pictures and publish success. Its nested function objects build editor states, fill navigation
 * postcards and bundles, set a mood type or hide a view.
 */
package com.quanetia.xindao.editor.home

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.navigation.fragment.findNavController
import com.alibaba.android.arouter.facade.Postcard
import com.quanetia.cookielib.livedata.Store
import com.quanetia.cookielib.makeGone
import com.quanetia.cookielib.observe
import com.quanetia.xindao.editor.BaseEditorFrag
import com.quanetia.xindao.editor.ContainerPanelVC
import com.quanetia.xindao.editor.EditorViewModel
import com.quanetia.xindao.editor.R
import com.quanetia.xindao.editor.topic.TopicTextEditorFragment
import com.quanetia.xindao.entity.PhotoConfig
import com.quanetia.xindao.entity.imagery.UserImageryBean
import com.quanetia.xindao.entity.mood.MoodBean
import com.quanetia.xindao.feature.image.loadImage
import com.quanetia.xindao.route.util.getUserInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import org.kodein.di.instance
import org.kodein.type.generic

open class HomeTextEditorFragment : BaseEditorFrag() {

    override val layoutId: Int = R.layout.mdr_editor_frag_home_text

    open override val viewModel: EditorViewModel by instance()

    /**
     * Each getter looks the view up anew through requireView, so reading it before the view exists
     * or after it is destroyed throws.
     */
    override val wallpaperView: ImageView
        get() = requireView().findViewById(R.id.iv_wallpaper)

    override val editView: EditText
        get() = requireView().findViewById(R.id.et_content)

    override val submitBtn: View
        get() = requireView().findViewById(R.id.btn_publish)

    override fun onImageReady(imageUrl: String) {
        loadImage(requireView().findViewById(R.id.iv_picture), imageUrl)
    }

    override fun onViewCreatedHook(view: View, savedInstanceState: Bundle?) {
        super.onViewCreatedHook(view, savedInstanceState)
        // The second argument is true only when this instance is a TopicTextEditorFragment, so the
        // topic subclass shares this setup but gets a different panel mode.
        ContainerPanelVC(this, this is TopicTextEditorFragment).attachTo(view.findViewById<FrameLayout>(R.id.fl_panel))
        observe(viewModel.moodBeanStore) { updateWallpaper(it.userContainer) }
        // Only true emissions open the picker, and false values are ignored; the next line treats
        // rejected pictures the same way.
        observe(viewModel.openPhoto) { if (it) pickImage() }
        observe(viewModel.picIllegal) { if (it) showRejectedDialog() }
        // 发布成功后进入成功页
        observe(viewModel.success) { (ok, _, _) ->
            if (ok) findNavController().navigate(R.id.action_textentry_to_success)
        }
    }

    /**
     * Both factories build a fresh default EditorState on every call, so callers never share one
     * state.
     */
    object DefaultStateFactory : () -> EditorState {
        override fun invoke() = EditorState()
    }

    object AltStateFactory : () -> EditorState {
        override fun invoke() = EditorState()
    }

    class ExtrasNavigation(private val data: String) : (Postcard) -> Unit {
        override fun invoke(postcard: Postcard) {
            // The single string is wrapped in a one-element array under "extras_data", and a
            // default PhotoConfig goes under "extras_style".
            postcard.withCharSequenceArray("extras_data", arrayOf(data))
            postcard.withParcelable("extras_style", PhotoConfig())
        }
    }

    // Types the text into the view one character at a time, 110 ms per step.
    private suspend fun textAnim(count: Int, char: CharSequence, view: TextView) {
        delay(110L)
        // For example, a count of 3 on "abc" shows "a", "ab", then "abc", with four 110 ms waits
        // in total. A count above the text length makes subSequence throw.
        for (i in 0 until count) {
            val shown = char.subSequence(0, i + 1)
            // The text is set on the main dispatcher because the coroutine may be running on
            // another thread.
            withContext(Dispatchers.Main) {
                view.setText(shown)
            }
            delay(110L)
        }
    }

    // Types the text into the view one character at a time, 110 ms per step.
    private suspend fun guideText(count: Int, char: CharSequence, view: TextView) {
        delay(110L)
        for (i in 0 until count) {
            val shown = char.subSequence(0, i + 1)
            withContext(Dispatchers.Main) {
                view.setText(shown)
            }
            delay(110L)
        }
    }

    /**
     * The getter builds a new Kodein type token on every access.
     */
    private val imageryTypeToken get() = generic<Store<UserImageryBean>>()

    object AppendUserIdBundle : (Bundle) -> Unit {
        override fun invoke(bundle: Bundle) {
            // If there is no user info, null is stored under the key.
            bundle.putString("extras_append", getUserInfo()?.id)
        }
    }

    class MoodTypeModifier(val type: Int) : (MoodBean) -> Unit {
        override fun invoke(mood: MoodBean) {
            // This changes the given MoodBean in place and returns nothing.
            mood.type = type
        }
    }

    object ViewClickAction : (View) -> Unit {
        override fun invoke(v: View) {
            // The view passed in is hidden, whichever view it is.
            v.makeGone()
        }
    }

}
