package com.quanetia.xindao.letter

import android.widget.FrameLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.xindao.feature.base.ui.act.BaseActivity
import com.quanetia.xindao.letter.viewmodel.WorriesStoreVM
import com.quanetia.xindao.route.path.LetterPath

/**
 * 解忧信箱: the worries home, as LetterPath.openWorriesHome opens it (argData: the letter box uuid
 * to write to, extraData: the style).
 */
@Route(path = "/letter/worries_home")
class WorriesStoreAct : BaseActivity() {

    override val layoutId: Int
        get() = R.layout.mdr_letter_act_worries_home

    override fun initView() {
        getViewModel(WorriesStoreVM::class.java).setUser(intent.getStringExtra(LetterPath.Extras.argData))
        WorriesHomeVC(this).attachTo(findViewById<FrameLayout>(R.id.fl_worries_home))
    }
}
