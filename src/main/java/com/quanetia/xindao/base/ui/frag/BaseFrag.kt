package com.quanetia.xindao.base.ui.frag

import android.os.Bundle
import android.view.View

/**
 * The app's fragment base: the feature base with two hooks on the root view, first initView and
 * then initData, once the host activity is created.
 */
abstract class BaseFrag : com.quanetia.xindao.feature.base.ui.frag.BaseFrag() {

    open fun initView(view: View) {}

    open fun initData(view: View) {}

    override fun initRootView(view: View, savedInstanceState: Bundle?) {
        super.initRootView(view, savedInstanceState)
        initView(view)
        initData(view)
    }
}
