/*
 * Displays one mood held by the shared RsnPageVM: each moodData emission either hides the scroll
 * container or binds the mood's text and picture. Tapping the picture opens the photo viewer
 * route. bindMood stores the last bound mood in a field, and the click handler reads that field.
 * Until a valid mood has been bound, the field is null and a tap opens nothing.
 */
package com.quanetia.xindao.resonance.frag

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.widget.ScrollView

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isVisible

import com.quanetia.cookielib.ViewVisibility
import com.quanetia.cookielib.observe
import com.quanetia.cookielib.obtainViewModel
import com.quanetia.ui.onClick
import com.quanetia.util.DimenUtils
import com.quanetia.util.ToastUtil
import com.quanetia.xindao.entity.PhotoConfig
import com.quanetia.xindao.entity.mood.MoodBean
import com.quanetia.xindao.feature.base.ui.frag.BaseFragment
import com.quanetia.xindao.picview.MdrPictureView
import com.quanetia.xindao.resonance.R
import com.quanetia.xindao.route.RouteNavigator
import com.quanetia.xindao.route.util.UserManager

/**
 * Shows one mood from RsnPageVM. The view model is obtained through parentOwner(), so other screens
 * using the same owner share this mood state.
 */
class MyMoodDetailFrag : BaseFragment() {

    /**
     * Written only by bindMood. It keeps the previous mood when later emissions are hidden as
     * deleted or empty.
     */
    private var mood: MoodBean? = null
    private val pageVm by lazy { obtainViewModel(parentOwner(), RsnPageVM::class.java) }

    override fun getLayoutId() = R.layout.mdr_resonance_frag_mymood_detail

    override fun initData(view: View, bundle: Bundle?) {
        super.initData(view, bundle)
        observeMood()
        // This is a one-off check at setup that shows the toast. The observer separately rechecks
        // deletion on every emission.
        if (pageVm.isMoodDeleted()) {
            ToastUtil.show("心情已经删除")
        }
    }

    override fun initView(view: View, bundle: Bundle?) {
        super.initView(view, bundle)
        requireView().findViewById<MdrPictureView>(R.id.pv_mood_pic).onClick {
            // No style config is passed when the mood's uuid equals the current user's uuid. This
            // also holds when both are null. Otherwise a PhotoConfig is built from the mood id.
            val photoConfig =
                if (this.mood?.uuid == UserManager.currentUser()?.uuid) {
                    null
                } else {
                    PhotoConfig(mood?.id, 3)
                }

            // Navigation happens only for a non-null, non-empty URL. The single-element array then
            // rereads the same URL from the mood field.
            mood?.picture?.pictureUrl.takeIf { !it.isNullOrEmpty() }?.let {
                RouteNavigator.navigation(this, "/picture_view/show_photo") {
                    withCharSequenceArray(
                        "extras_data",
                        arrayOf(mood?.picture?.pictureUrl)
                    )
                    withParcelable("extras_style", photoConfig)
                }
            }
        }
    }

    private fun observeMood() {
        // The container is hidden when the mood is deleted, null, has a null or empty id, or is
        // flagged isEmptyMood. In that branch bindMood is skipped, so the views keep their last
        // content.
        observe(pageVm.moodData()) { mood ->
            if (pageVm.isMoodDeleted() ||
                mood == null || mood.id.isNullOrEmpty() || mood.isEmptyMood
            ) {
                ViewVisibility.hide(requireView().findViewById<ScrollView>(R.id.scv_mood_detail))
            } else {
                ViewVisibility.show(requireView().findViewById<ScrollView>(R.id.scv_mood_detail))
                bindMood(mood)
            }
        }
    }

    private fun bindMood(moodBean: MoodBean?) {
        mood = moodBean
        requireView().findViewById<AppCompatTextView>(R.id.tv_mood_text).text = moodBean?.content

        // When hasPic is true, picture and pictureUrl are known to be non-null, which the !! below
        // rely on.
        val hasPic = !moodBean?.picture?.pictureUrl.isNullOrEmpty()
        requireView().findViewById<MdrPictureView>(R.id.pv_mood_pic).isVisible = hasPic
        if (hasPic) {
            // The source rect uses the picture's stored width and height, and the target is 193 by
            // 136 dp converted to pixels. The second argument is 5 dp converted to pixels.
            requireView().findViewById<MdrPictureView>(R.id.pv_mood_pic).loadPicture(
                moodBean!!.picture!!.pictureUrl,
                DimenUtils.dpToPxF(5f),
                originRect = Rect(0, 0, moodBean.picture!!.width, moodBean.picture!!.height),
                targetRect = Rect(0, 0, DimenUtils.dpToPx(193), DimenUtils.dpToPx(136))
            )
        } else {
            // Clearing stops an earlier mood's image from staying in the view when the new mood
            // has no picture.
            requireView().findViewById<MdrPictureView>(R.id.pv_mood_pic).clearImage()
        }
    }
}
