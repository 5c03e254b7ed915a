/*
 * Shows one mood entry in a popup: its container icon, publish date and time, and text. setMood
 * passes a MoodBean to the view model, and the observer set up in init fills the views from it.
 * The click handlers on the container icon and on the root read the view model's current value to
 * open the container or the mood. When shown, the popup moves its arrow in line with the anchor
 * and fades and slides in.
 */
package com.quanetia.xindao.scenes.warehouse

import android.annotation.SuppressLint
import android.view.View
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.TextView

import com.quanetia.cookielib.LiveDataBinder
import com.quanetia.util.DateFormatter
import com.quanetia.util.DimenUtil
import com.quanetia.xindao.entity.mood.MoodBean
import com.quanetia.xindao.feature.base.ui.act.BaseActivity
import com.quanetia.xindao.feature.image.loadImage
import com.quanetia.xindao.route.router.ContainerRouter
import com.quanetia.xindao.route.router.MoodRouter
import com.quanetia.xindao.scenes.R

import com.quanetia.ui.onClick

import razerdp.basepopup.BasePopupWindow
import razerdp.util.animation.AlphaConfig
import razerdp.util.animation.AnimationHelper.asAnimation
import razerdp.util.animation.TranslationConfig

class WarehouseMoodShowPop(activity: BaseActivity) : BasePopupWindow(activity) {

    private val viewModel: MoodShowVM = LiveDataBinder.viewModel(activity, MoodShowVM::class.java)

    init {
        setContentView(createPopupById(R.layout.mdr_scenes_pop_mood_show))
        LiveDataBinder.observe(activity, viewModel.data) {
            val containerBean = it.userContainer
            findViewById<ImageView>(R.id.container).loadImage(containerBean?.unlockIcon)
            val date = DateFormatter.format(it.publishDate, "MM月dd日")
            val time = DateFormatter.formatTime(it.publishDate, "HH:mm")
            findViewById<TextView>(R.id.time).text = "$date $time"
            findViewById<TextView>(R.id.content).text = it.content
        }
        findViewById<View>(R.id.container).onClick {
            ContainerRouter.openContainer(context, viewModel.data.value.userContainer)
        }
        findViewById<View>(R.id.root).onClick {
            MoodRouter.openMood(viewModel.data.value.id)
        }
    }

    override fun showPopupWindow(anchorView: View?) {
        // The offset is the anchor's x location plus half its width, so a location of 200 and a
        // width of 80 give 240. With no anchor it is dp(100), and if the location is null it is
        // dp(100) plus half the width.
        super.showPopupWindow(anchorView)
        // Point the arrow at the horizontal centre of the anchor view
        findViewById<View>(R.id.arrow).translationX =
                ((anchorView?.let { DimenUtil.locationOf(it)?.x } ?: DimenUtil.dp(100)) + (anchorView?.let { it.width / 2 } ?: 0)).toFloat()
    }

    @SuppressLint("SetTextI18n")
    fun setMood(mood: MoodBean) {
        viewModel.data.update(mood)
    }

    /**
     * Both parts run for 200 ms: alpha goes from 0.5 to 1 while Y goes from -0.1 to 0.
     */
    override fun onCreateShowAnimation(): Animation {
        return asAnimation()
            .withAlpha(AlphaConfig().from(0.5F).to(1F).duration(200))
            .withTranslation(TranslationConfig().fromY(-0.1F).toY(0F).duration(200)).toShow()
    }
}
