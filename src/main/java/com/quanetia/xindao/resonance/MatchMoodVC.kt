/*
 * Binds one resonance match item to its layout and types out the match description whenever the
 * shared list view model reports this item's id as visible. initView fills the mood icon, an
 * optional content-tag icon, the message text and an optional picture, scaled from its stored size
 * into a fixed 207×146 dp box. Tapping the picture opens a photo viewer route. One cancellable job
 * runs the typing, and both a new run and onDestroyView cancel it.
 */
package com.quanetia.xindao.resonance

import android.graphics.Rect
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.quanetia.cookielib.getViewModel
import com.quanetia.cookielib.hide
import com.quanetia.cookielib.observe
import com.quanetia.cookielib.show
import com.quanetia.util.DimenUtil
import com.quanetia.xindao.entity.PhotoConfig
import com.quanetia.xindao.entity.resonance.MatchItemBean
import com.quanetia.xindao.feature.base.ui.KodeinViewElement
import com.quanetia.xindao.feature.base.ui.vc.BaseViewController
import com.quanetia.xindao.feature.image.loadImage
import com.quanetia.xindao.picview.MdrPictureView
import com.quanetia.xindao.route.ArouterNavigator
import com.quanetia.xindao.route.user.UserInfoManager
import util.view.click.ViewClickUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MatchMoodVC(
    parent: KodeinViewElement,
    private val item: MatchItemBean
) : BaseViewController(parent, R.layout.mdr_resonance_item_resonance, item.id) {

    /**
     * Resolved lazily from viewModelOwner, so it is first created when initView subscribes to
     * visibleItem.
     */
    private val viewModel: ResonanceListVM by lazy { viewModelOwner().getViewModel(ResonanceListVM::class.java) }

    /**
     * Holds the running typing coroutine; it is null before the first run and after onDestroyView.
     */
    private var animJob: Job? = null

    // Types the text out one character at a time after a short pause.
    private fun textAnim(text: String, tvText: TextView) {
        // Cancelling first stops two runs from writing into the same TextView at once.
        animJob?.cancel()
        val length = text.length
        animJob = lifecycleScope.launch {
            withContext(Dispatchers.Main) { tvText.text = "" }
            // For a 4-character text, the last character appears at 210 + 3 × 85 = 465 ms and the
            // loop ends at 550 ms.
            delay(210)
            val newText = StringBuilder()
            for (i in 0 until length) {
                newText.append(text[i].toString())
                // The same StringBuilder is assigned on each step, so the view shows the prefix
                // built so far.
                withContext(Dispatchers.Main) { tvText.text = newText }
                delay(85)
            }
        }
    }

    override fun onDestroyView() {
        animJob?.cancel()
        animJob = null
    }

    override fun initView() {
        observe(viewModel.visibleItem) {
            // Only the controller whose id matches animates, and each matching emission restarts
            // the text from empty; missing text gives an empty loop.
            if (it == item.id) {
                textAnim(item.matchInfo?.text ?: "", root.findViewById<TextView>(R.id.tv_match_desc))
            }
        }
        root.findViewById<ImageView>(R.id.iv_mood_tag).loadImage(item.message?.moodTag?.icon)
        root.findViewById<ImageView>(R.id.iv_content_tag).run {
            if (item.matchInfo?.contentTag == null) hide() else {
                show()
                loadImage(item.matchInfo?.contentTag?.icon)
            }
        }
        root.findViewById<AppCompatTextView>(R.id.tv_content).text = item.message?.content
        // The !! dereferences below rely on this check having found a non-empty URL.
        val hasPic = !item.message?.picture?.pictureUrl.isNullOrEmpty()
        root.findViewById<MdrPictureView>(R.id.pic_content).run {
            isVisible = hasPic
            if (hasPic) {
                loadPicture(
                    item.message!!.picture!!.pictureUrl,
                    DimenUtil.dpToPx(5f),
                    originRect = Rect(
                        0, 0,
                        item.message!!.picture!!.width,
                        item.message!!.picture!!.height
                    ),
                    targetRect = Rect(
                        0, 0,
                        DimenUtil.dpToPxInt(207),
                        DimenUtil.dpToPxInt(146)
                    )
                )
            } else {
                clearImage()
            }
            // Computed once at bind time: a config is passed only when the message's userUuid
            // differs from the current user's uuid, and two nulls compare equal.
            val mouldPhotoConfig = if (item.message?.userUuid !=
                UserInfoManager.currentUser()?.uuid
            ) PhotoConfig(
                id = item.message?.id,
                type = 3
            ) else null
            ViewClickUtil.onClick(this) {
                // The URL is checked again at tap time, so a tap does nothing without a picture.
                if (item.message?.picture?.pictureUrl.isNullOrEmpty()) {
                    return@onClick
                }
                ArouterNavigator.navigation(this@MatchMoodVC, "/picture_view/show_photo") {
                    withString("extras_data", item.message?.picture?.pictureUrl)
                    withParcelable("extras_style", mouldPhotoConfig)
                }
            }
        }
    }
}
