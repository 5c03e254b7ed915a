/*
 * The other party's profile is requested into LetterUserVM only when argData is present, while
 * LetterDetailVC is attached in every case with the letter id from extraData.
 */
package com.quanetia.xindao.letter.reader

import android.widget.FrameLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.xindao.feature.base.ui.act.BaseActivity
import com.quanetia.xindao.letter.R
import com.quanetia.xindao.letter.viewmodel.LetterUserVM
import com.quanetia.xindao.route.path.LetterPath

/**
 * 信件详情: one letter, as LetterPath.openLetterDetail opens it (argData: the other party's uuid,
 * extraData: the letter id).
 */
@Route(path = "/letter/letter_detail")
class LetterReaderAct : BaseActivity() {

    override val layoutId: Int
        get() = R.layout.mdr_letter_act_reader

    override fun initView() {
        // orEmpty keeps the id non-null, so the controller is still built when the extra is
        // missing.
        val letterId = intent.getStringExtra(LetterPath.Extras.extraData).orEmpty()
        intent.getStringExtra(LetterPath.Extras.argData)?.let {
            getViewModel(LetterUserVM::class.java).requestUser(it)
        }
        LetterDetailVC(this, letterId).attachTo(findViewById<FrameLayout>(R.id.fl_reader))
        findViewById<FrameLayout>(R.id.fl_back).setOnClickListener { finish() }
    }
}
