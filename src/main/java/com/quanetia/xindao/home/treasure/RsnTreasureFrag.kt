package com.quanetia.xindao.home.treasure

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.xindao.feature.base.ui.frag.BaseFragment
import com.quanetia.xindao.home.R
import com.quanetia.xindao.route.router.base.SimpleFragmentProvider
import com.quanetia.xindao.treasure.UserEnergyCoverVC

/**
 * The island treasure on the resonance home page: the user's own love-score bubbles
 * ([UserEnergyCoverVC] without a visited user).
 */
class RsnTreasureFrag : BaseFragment() {

    private val energyVC by lazy { UserEnergyCoverVC(this, null) }

    override fun getLayoutId(): Int = R.layout.mdr_home_frag_container

    override fun initView(view: View, savedInstanceState: Bundle?) {
        energyVC.attachTo(view as FrameLayout)
    }

    @Route(path = "/home/frag_rsnTreasure")
    class Provider : SimpleFragmentProvider<RsnTreasureFrag>(RsnTreasureFrag::class.java)
}
