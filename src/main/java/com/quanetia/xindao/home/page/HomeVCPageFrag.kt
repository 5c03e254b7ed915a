package com.quanetia.xindao.home.page

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import com.alibaba.android.arouter.launcher.ARouter
import com.quanetia.xindao.feature.base.ui.frag.BaseFragment
import com.quanetia.xindao.home.R
import com.quanetia.xindao.route.router.base.ViewControllerProvider

/**
 * A home tab whose route ("extras_path") hands out a view controller (the discover page): holds
 * it the way RsnMailFrag holds MailTaskVC.
 */
class HomeVCPageFrag : BaseFragment() {

    override fun getLayoutId(): Int = R.layout.mdr_home_frag_container

    override fun initView(view: View, savedInstanceState: Bundle?) {
        val path = requireArguments().getString("extras_path")!!
        (ARouter.getInstance().build(path).navigation() as ViewControllerProvider)
            .create(this, null)
            .attachTo(view as FrameLayout)
    }
}
