/*
 * Binds six switches to setting types 1 to 6. A click sends that type and the switch's new checked
 * state through the view model. Each settings config published sets every switch from its matching
 * field, with 1 meaning on.
 */
package com.quanetia.xindao.sail.setting

import android.widget.CompoundButton
import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.cookielib.observe
import com.quanetia.xindao.feature.base.ui.act.BaseActivity
import com.quanetia.xindao.sail.R

/**
 * 远航设置: the six switches of SettingVM.updateSetting (1 private sail, 2 team sail, 3 sail
 * messages, 4 sail preview, 5 vibrate, 6 voice).
 */
@Route(path = "/sail/setting")
class SailSettingAct : BaseActivity() {

    private val viewModel by lazy { getViewModel(SettingVM::class.java) }

    override val layoutId: Int
        get() = R.layout.mdr_sail_act_setting

    /**
     * Lazy so the views are looked up on first use, after the layout is set, rather than when the
     * activity is constructed.
     */
    private val switches by lazy {
        listOf(
            1 to findViewById<CompoundButton>(R.id.sw_private_sail),
            2 to findViewById<CompoundButton>(R.id.sw_team_sail),
            3 to findViewById<CompoundButton>(R.id.sw_sail_msg),
            4 to findViewById<CompoundButton>(R.id.sw_sail_preview),
            5 to findViewById<CompoundButton>(R.id.sw_vibrate_tips),
            6 to findViewById<CompoundButton>(R.id.sw_voice_tips)
        )
    }

    override fun initView() {
        findViewById<android.view.View>(R.id.fl_back).setOnClickListener { finish() }
        switches.forEach { (type, switch) ->
            switch.setOnClickListener { viewModel.updateSetting(type, switch.isChecked) }
        }
    }

    override fun initData() {
        observe(viewModel.settingConf) { conf ->
            conf ?: return@observe
            // This order must match the switches list, because values are applied by position: the
            // fifth, vibrateTips, goes to the fifth switch. Any value other than 1, null included,
            // shows as off. Setting isChecked in code fires no click, so this does not send
            // updates back.
            listOf(conf.privateSail, conf.teamSail, conf.sailMsg, conf.sailPreview, conf.vibrateTips, conf.voiceTips)
                .forEachIndexed { index, value -> switches[index].second.isChecked = value == 1 }
        }
        viewModel.getSettings()
    }
}
