/*
 * Shows the discover screen and, once the status bar placeholder has been laid out, passes its
 * measured height to the StatusListenerVM.
 */
package com.quanetia.xindao.sea.discover

import android.view.ViewTreeObserver
import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.ui.applyStatusBar
import com.quanetia.xindao.feature.base.ui.act.BaseAct
import com.quanetia.xindao.feature.base.viewmodel.StatusListenerVM
import com.quanetia.xindao.sea.R
import kotlinx.android.synthetic.main.mdr_sea_act_discover.*

@Route(path = "/sea/discover")
class DiscoverAct : BaseAct() {

    private val mViewModel by lazy { getViewModel(StatusListenerVM::class.java) }

    override val layoutId get() = R.layout.mdr_sea_act_discover

    override fun initViews() {
        applyStatusBar()
        // The height is zero before layout, so it is read in the first global layout callback. The
        // listener removes itself there, so the height is reported only once.
        fl_statusbar.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                fl_statusbar.viewTreeObserver.removeOnGlobalLayoutListener(this)
                mViewModel.updateStatusBarHeight(fl_statusbar.height)
            }
        })
    }

}
