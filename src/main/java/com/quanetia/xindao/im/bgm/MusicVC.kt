/*
 * A view controller over its own inflated scene layout: applyScene loads a scene bean's background
 * into the bg image and puts the bean's first text in the scene text view, and resetTexts clears
 * that text.
 */
package com.quanetia.xindao.im.bgm

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.quanetia.cookielib.arch.controller.ViewController
import com.quanetia.cookielib.arch.view.ViewElement
import com.quanetia.xindao.entity.group.EnvSceneBean
import com.quanetia.xindao.im.R
import com.quanetia.xindao.im.chat.FloatIslandVM

/** The island room's scene behind the chat: the scene's background picture and its texts. */
class MusicVC(activity: FragmentActivity) : ViewController(
    activity as? ViewElement,
    LayoutInflater.from(activity).inflate(R.layout.mdr_im_vc_music, null)
) {

    val floatIslandVM by lazy { getViewModel(FloatIslandVM::class.java) }

    fun requireView(): View = rootView

    fun resetTexts() {
        rootView.findViewById<TextView>(R.id.tv_scene_text).text = null
    }

    companion object {
        /** Shows [bean]'s background and its first text. */
        fun applyScene(vc: MusicVC, bean: EnvSceneBean) {
            BgImageLoader(bean).loadBackground(vc.rootView.findViewById<ImageView>(R.id.bgm_bg))
            // firstOrNull on a null or empty textList yields null and leaves the view blank; later
            // texts in the list are not shown here.
            vc.rootView.findViewById<TextView>(R.id.tv_scene_text).text = bean.textList?.firstOrNull()
        }
    }
}
