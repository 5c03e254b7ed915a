package com.quanetia.xindao.sail.memoir.pair

import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.cookielib.observe
import com.quanetia.xindao.feature.base.ui.act.BaseActivity
import com.quanetia.xindao.sail.R

/**
 * 配对回忆录: the memory album of the voyage extras_arg with the user extras_data (SailPath.navigatePairMemoir).
 */
@Route(path = "/sail/pair_memoir")
class PairMemoirAct : BaseActivity() {

    private val viewModel by lazy { getViewModel(PairMemVM::class.java) }

    override val layoutId: Int
        get() = R.layout.mdr_sail_act_pair_memoir

    /** The partner's uuid, handed on to the partner's imagery (AppendExtras). */
    val extrasAppend: String?
        get() = intent.getStringExtra("extras_data")

    override fun initView() {
        findViewById<android.view.View>(R.id.iv_back).setOnClickListener { finish() }
    }

    override fun initData() {
        observe(viewModel.albumMemoir) {
            findViewById<TextView>(R.id.tv_sail_user).text = it?.user?.nickName
            findViewById<TextView>(R.id.tv_join_user).text = it?.joinUser?.nickName
        }
        viewModel.initData(intent.getStringExtra("extras_arg").orEmpty(), extrasAppend)
    }
}
