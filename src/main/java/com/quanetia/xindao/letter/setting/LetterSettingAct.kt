/*
 * Loads the letter settings once in initData and mirrors them onto three switches. Each switch is
 * paired with a type code, so a tap sends that code together with the switch's new checked state
 * to updateSetting.
 */
package com.quanetia.xindao.letter.setting

import android.widget.CompoundButton
import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.cookielib.observe
import com.quanetia.xindao.entity.letter.LetterSettingEntity
import com.quanetia.xindao.feature.base.ui.act.BaseActivity
import com.quanetia.xindao.letter.R

/**
 * 书信设置: whether letters from fans (1), anonymous letters (2) and worries letters (3) reach me.
 */
@Route(path = "/letter_setting/main")
class LetterSettingAct : BaseActivity() {

    private val viewModel by lazy { getViewModel(LetterSettingVM::class.java) }

    override val layoutId: Int
        get() = R.layout.mdr_letter_act_setting

    /**
     * Lazy, so the views are looked up on first use in initView rather than at construction.
     * Indices 0, 1 and 2, used in initData, stand for types 1, 2 and 3 in this order.
     */
    private val switches by lazy {
        listOf(
            1 to findViewById<CompoundButton>(R.id.sw_fans_letter),
            2 to findViewById<CompoundButton>(R.id.sw_alias_letter),
            3 to findViewById<CompoundButton>(R.id.sw_relieve_letter)
        )
    }

    override fun initView() {
        findViewById<android.view.View>(R.id.fl_back).setOnClickListener { finish() }
        switches.forEach { (type, switch) ->
            // Only the user's taps are sent; the setting coming back sets the switch silently.
            switch.setOnClickListener { viewModel.updateSetting(type, switch.isChecked) }
        }
    }

    override fun initData() {
        observe(viewModel.letterSetting) { setting: LetterSettingEntity? ->
            setting ?: return@observe
            // Only the value 1 turns a switch on; 0 or any other value turns it off.
            switches[0].second.isChecked = setting.receiveFansLetter == 1
            switches[1].second.isChecked = setting.receiveAliasLetter == 1
            switches[2].second.isChecked = setting.receiveRelieveLetter == 1
        }
        viewModel.getSettings()
    }
}
