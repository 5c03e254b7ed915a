package com.quanetia.xindao.treasure

import android.widget.FrameLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.xindao.feature.base.ui.act.BaseActivity

/**
 * The island treasure page: the user's own island (no "extras_arg"), or the island of the user
 * whose id "extras_arg" holds, with the page's first-use guides.
 */
@Route(path = "/island_treasure/main")
class IslandTreasureAct : BaseActivity() {

    override val layoutId: Int
        get() = R.layout.mdr_island_treasure_act_main

    override fun initView() {
        val userId = intent.getStringExtra("extras_arg")
        val container = findViewById<FrameLayout>(R.id.fl_island_cover) ?: return
        if (userId.isNullOrEmpty()) {
            IslandMyCoverVC(this).attachTo(container)
        } else {
            IslandVisitCoverVC(this, userId).attachTo(container)
        }
        IslandTreasureGuide(this)
    }
}
