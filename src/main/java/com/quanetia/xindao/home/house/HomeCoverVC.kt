/*
 * Draws the home cover overlay on top of the scene. Two arrow buttons step a scene index, held in
 * the activity-scoped MainHouseVM, within 0..3, and an observer hides the arrow at each end of
 * that range. A tips icon merges two flags by bitwise or: one from the fragment-scoped MailTaskVM
 * and one from MainHouseVM. The icon therefore shows when either flag is non-zero.
 */
package com.quanetia.xindao.home.house

import android.widget.ImageView
import androidx.core.view.isVisible
import com.quanetia.cookielib.getViewModel
import com.quanetia.cookielib.observe
import com.quanetia.ui.vClick
import com.quanetia.xindao.feature.base.ui.vc.BaseViewController
import com.quanetia.xindao.home.R
import com.quanetia.xindao.home.mailtask.MailTaskVM
import com.quanetia.xindao.route.util.trackEvent
import com.ruffian.library.widget.RView
import com.quanetia.xindao.feature.base.ui.KodeinViewElement

/**
 * 首页封面页，岛屿切换和任务
 */
class HomeCoverVC(parent: KodeinViewElement) :
    BaseViewController(parent, R.layout.mdr_home_cover) {

    private val mainHouseVM by lazy { getViewModel(hostActivity, MainHouseVM::class.java) }
    private val mailTaskVM by lazy { getViewModel(hostFragment, MailTaskVM::class.java) }

    override fun initView() {
        super.initView()
        root.findViewById<RView>(R.id.iv_scene_switch_left).vClick {
            // The left arrow raises the index and clamps it at 3, so 3 stays 3. The !! throws if
            // sceneSwitch has no value yet.
            mainHouseVM.sceneSwitch.value!!.let {
                mainHouseVM.setScene((it + 1).coerceAtMost(3))
            }
            trackEvent("ZY0024")
        }
        root.findViewById<RView>(R.id.iv_scene_switch_right).vClick {
            mainHouseVM.sceneSwitch.value!!.let {
                mainHouseVM.setScene((it - 1).coerceAtLeast(0))
            }
            trackEvent("ZY0024")
        }
    }

    override fun initData() {
        super.initData()
    }

    override fun bindObservers() {
        observe(mainHouseVM.sceneSwitch) {
            val enableLeft = it != 3
            val enableRight = it != 0
            root.findViewById<RView>(R.id.iv_scene_switch_left).isVisible = enableLeft
            root.findViewById<RView>(R.id.iv_scene_switch_right).isVisible = enableRight
            // The tips icon is hidden on scene 0 whatever the tip flags hold.
            root.findViewById<ImageView>(R.id.iv_major_tips).isVisible = it != 0
        }

        // Each observer reads the other LiveData's current value, treating null as 0, so whichever
        // flag changes last still yields the combined result.
        observe(mailTaskVM.tips) { tip ->
            updateMajorTips(tip or (mainHouseVM.majorTips.value ?: 0))
        }
        observe(mainHouseVM.majorTips) { tip ->
            updateMajorTips(tip or (mailTaskVM.tips.value ?: 0))
        }
    }

    private fun updateMajorTips(tip: Int?) {
        // Resource id 0 clears the image, so a combined value of 0 shows nothing. For example, 0
        // or 2 gives 2, which is above 0 and shows the record icon.
        val resId = if ((tip ?: 0) > 0) R.drawable.ic_island_treasure_tips_record else 0
        root.findViewById<ImageView>(R.id.iv_major_tips).setImageResource(resId)
    }
}
