/*
 * Screen for route /scenes/warehouse that hosts MoodDiaryVC inside fl_warehouse_content with an
 * immersive layout; its back icon finishes it. It passes fl_statusbar's height to StatusListenerVM
 * once, after the first layout.
 */
package com.quanetia.xindao.scenes.warehouse

import android.view.ViewTreeObserver
import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.util.setup
import com.quanetia.xindao.feature.base.ui.act.BaseAct
import com.quanetia.xindao.feature.base.viewmodel.StatusListenerVM
import com.quanetia.xindao.scenes.R
import com.quanetia.ui.click
import com.quanetia.ui.immersive
import kotlinx.android.synthetic.main.mdr_scenes_act_warehouse.*

/**
 * Des: 心情仓库
 */
@Route(path = "/scenes/warehouse")
class MoodWarehouseAct : BaseAct() {

    override val layoutId = R.layout.mdr_scenes_act_warehouse

    private val statusVM by lazy { getViewModel(StatusListenerVM::class.java) }

    // Created lazily, on its first use in setup below.
    private val dailyVC by lazy { MoodDiaryVC(this) }

    override fun initView() {
        immersive()
        iv_back.click {
            super.finish()
        }
        fl_statusbar.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Height is only known after layout, and removing the listener first means later
                // layout passes do not resend it.
                fl_statusbar.viewTreeObserver.removeOnGlobalLayoutListener(this)
                statusVM.setStatusHeight(fl_statusbar.height)
            }
        })
        dailyVC.setup(fl_warehouse_content)
    }
}
