/*
 * Hosts the drawing detail page: it puts one VslDetailFrag in the container and hands it the whole
 * intent extras as arguments.
 */
package com.quanetia.xindao.visualize.detail

import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.xindao.feature.base.ui.act.BaseActivity
import com.quanetia.xindao.visualize.R

/**
 * 图片形象详情页 (extras_data: the drawing's id, extras_style: 0 the user's own, 2 another's)
 */
@Route(path = "/visualize/detail")
class VisualizeDetailAct : BaseActivity() {

    override val layoutId: Int
        get() = R.layout.mdr_visualize_act_detail

    override fun initView() {
        // Only when empty, since a recreated activity gets its fragment back from the manager;
        // commitNow attaches it before initView returns.
        if (supportFragmentManager.findFragmentById(R.id.fl_container) == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fl_container, VslDetailFrag().apply { arguments = intent.extras })
                .commitNow()
        }
    }
}
