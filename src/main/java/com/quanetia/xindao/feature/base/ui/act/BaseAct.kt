package com.quanetia.xindao.feature.base.ui.act

import android.os.Bundle

/**
 * A [BaseActivity] that sets up its views in [initViews] and finishes in [afterInit], once
 * [initData] has run.
 */
abstract class BaseAct : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        afterInit()
    }

    override fun initView() {
        initViews()
        setTitle()
    }

    open fun initViews() {}

    /** Sets the page's title (and what goes with it) once the views are set up. */
    open fun setTitle() {}

    open fun afterInit() {}
}
