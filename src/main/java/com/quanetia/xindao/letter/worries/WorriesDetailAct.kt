package com.quanetia.xindao.letter.worries

import android.view.View
import android.widget.FrameLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.xindao.feature.base.ui.act.BaseActivity
import com.quanetia.xindao.letter.R
import com.quanetia.xindao.letter.viewmodel.WorriesDetailVM
import com.quanetia.xindao.route.path.LetterPath
import org.kodein.di.DI
import org.kodein.di.android.closestDI
import org.kodein.di.instance

/**
 * 心事详情: a worries letter, as LetterPath.openLetterDetail opens it (extraData: the letter id).
 * The letter, then its replies. Its controllers take their view models from this screen's bindings.
 */
@Route(path = "/letter/worries_detail")
class WorriesDetailAct : BaseActivity() {

    private val appDI: DI by closestDI()

    override val di: DI = DI.lazy {
        extend(appDI)
        WorriesDetailBindings(this)
    }

    private val viewModel by instance<WorriesDetailVM>()

    override val layoutId: Int
        get() = R.layout.mdr_letter_act_worries_detail

    override fun initView() {
        WorriesDetailVC(this).attachTo(findViewById<FrameLayout>(R.id.fl_worries_detail))
        WorriesCommentVC(this, false).attachTo(findViewById<FrameLayout>(R.id.fl_worries_comment))
        findViewById<View>(R.id.fl_back).setOnClickListener { finish() }
        intent.getStringExtra(LetterPath.Extras.extraData)?.let { viewModel.requestDetail(it) }
    }
}
