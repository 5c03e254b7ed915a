package com.quanetia.xindao.visualize

import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.xindao.feature.base.ui.act.BaseActivity

/**
 * 情绪可视化：画一幅心情的页面 (extras_arg: the mood to draw). Its pages (style, imagery) are the
 * destinations of mdr_visualize_nav_edit and share one [VslEditVM].
 */
@Route(path = "/visualize/edit")
class VisualizeEditAct : BaseActivity() {

    override val layoutId: Int
        get() = R.layout.mdr_visualize_act_edit

    override fun initData() {
        val vm = ViewModelProvider(this).get(VslEditVM::class.java)
        vm.entryMood = intent.getStringExtra("extras_arg")
        vm.loadMoodById(vm.entryMood)
    }
}
