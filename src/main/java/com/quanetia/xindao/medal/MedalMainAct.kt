/*
 * Attaches the medal list controller for category 1 and shows how many medals are lit. A medal
 * counts when its userLabelInfo status is non-zero; a missing label counts as 0.
 */
package com.quanetia.xindao.medal

import android.widget.FrameLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.cookielib.observe
import com.quanetia.util.attachTo
import com.quanetia.xindao.feature.base.ui.act.BaseActivity

/** My medals: the user's own series (category 1) with the count of those held. */
@Route(path = "/medal/home")
class MedalMainAct : BaseActivity() {

    /**
     * This view model is scoped to the activity, and its medals store drives the count below.
     */
    private val homeVM by lazy { getViewModel(MedalHomeVM::class.java) }

    override val layoutId: Int
        get() = R.layout.mdr_medal_act_main

    override fun initView() {
        MedalListVC(1, this).attachTo(findViewById<FrameLayout>(R.id.fl_medal))
        observe(homeVM.medals) { list ->
            findViewById<TextView>(R.id.tv_count).text =
                "已点亮 ${list.count { (it.userLabelInfo?.status ?: 0) != 0 }} 枚铭语"
        }
    }
}
