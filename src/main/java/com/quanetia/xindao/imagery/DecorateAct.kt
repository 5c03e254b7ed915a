package com.quanetia.xindao.imagery

import android.view.Gravity
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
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
 * 形象装扮页：the user's imagery laid out by [DcrImageryView] on the worn background, the materials of
 * each type below it ([PropPageVC], a tap puts one on), saved (worn) from the save button. A bought
 * suit handed over as JSON under extras_data is put on once the worn imagery has loaded.
 */
@Route(path = "/imagery/decorate")
class DecorateAct : BaseActivity() {

    private val viewModel by lazy { getViewModel(ImageryDcrVM::class.java) }

    override val layoutId: Int
        get() = R.layout.mdr_imagery_act_decorate

    /** The material pages by type, under the names the buy dialogs give the types. */
    private val categories = listOf(1 to "头发", 2 to "眼睛", 3 to "心之衣", 4 to "头套", 5 to "背景")

    private val pages = HashMap<Int, PropPageVC>()

    override fun initView() {
        findViewById<TextView>(R.id.tv_save).bindClick {
            viewModel.wear { ToastUtils.show(R.string.imagery_saved) }
        }
        val tabs = findViewById<LinearLayout>(R.id.ll_categories)
        categories.forEach { (category, name) ->
            tabs.addView(TextView(this).apply {
                text = name
                tag = category
                gravity = Gravity.CENTER
                setPadding(0, 24, 0, 24)
                setTextColor(ContextCompat.getColorStateList(context, R.color.mdr_imagery_tab_text))
                setOnClickListener { showCategory(category) }
            }, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        }
        // a page may open on a type (extras_arg), else on the first
        showCategory(intent.getIntExtra("extras_arg", categories.first().first))
    }

    /** Shows the materials of [category] under the imagery: the one worn is marked, a tap puts one on. */
    private fun showCategory(category: Int) {
        pages.values.forEach { it.detach() }
        pages.getOrPut(category) { PropPageVC(this, category, 1) }.attachTo(findViewById<FrameLayout>(R.id.fl_props))
        val tabs = findViewById<LinearLayout>(R.id.ll_categories)
        (0 until tabs.childCount).forEach { tabs.getChildAt(it).isSelected = tabs.getChildAt(it).tag == category }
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
