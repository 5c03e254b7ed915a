/*
 * Hosts the activities main screen: it sets the status bar color, makes the back icon trigger a
 * back press, and gives its layout through layoutId.
 */
package com.quanetia.xindao.activities

import android.widget.ImageView
import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.ui.bindClick
import com.quanetia.ui.setStatusBarColor
import com.quanetia.xindao.feature.base.ui.act.BaseActivity
import com.quanetia.xindao.feature.base.utils.onBackPressedSafely

@Route(path = "/activities/mainAct")
class ActivityMainAct : BaseActivity() {


    override fun initView() {
        super.initView()
        setStatusBarColor()
        findViewById<ImageView>(R.id.iv_back).bindClick(click = {
            onBackPressedSafely()
        })
    }

    override val layoutId: Int
        get() = R.layout.mdr_activities_act_main
}
