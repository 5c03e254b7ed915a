package com.quanetia.xindao.imagery

import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.cookielib.effect
import com.quanetia.cookielib.getViewModel
import com.quanetia.cookielib.parseColor
import com.quanetia.ui.bindClick
import com.quanetia.util.ToastUtils
import com.quanetia.util.json.parseObj
import com.quanetia.xindao.entity.market.ProdSuitBean
import com.quanetia.xindao.feature.base.ui.act.BaseActivity

/**
 * 形象装扮页：the user's imagery laid out by [DcrImageryView] on the worn background, saved (worn)
 * from the save button. A bought suit handed over as JSON under extras_data is put on once the
 * worn imagery has loaded.
 */
@Route(path = "/imagery/decorate")
class DecorateAct : BaseActivity() {

    private val viewModel by lazy { getViewModel(ImageryDcrVM::class.java) }

    override val layoutId: Int
        get() = R.layout.mdr_imagery_act_decorate

    override fun initView() {
        findViewById<TextView>(R.id.tv_save).bindClick {
            viewModel.wear { ToastUtils.show(R.string.imagery_saved) }
        }
    }

    override fun observeViewModel() {
        val dcrView = findViewById<DcrImageryView>(R.id.dcr_imagery)
        effect(viewModel.loadingData) { dcrView.setLoading(it) }
        effect(viewModel.elementsData) { dcrView.setElements(it) }
        effect(viewModel.userData) {
            findViewById<android.view.View>(R.id.fl_background).setBackgroundColor(it?.bgMaterial?.bgColor.parseColor())
        }
    }

    override fun initData() {
        val suit = intent.getStringExtra("extras_data").parseObj<ProdSuitBean>()
        viewModel.loadElements { viewModel.applySuit(suit?.list) }
    }
}
