/*
 * Shows a recommended good passed in as JSON, with its collect count and a collect button. The
 * title is set once from the parsed bean. The count and the button's selected state follow
 * GoodInfoVM.detail, which this dialog seeds with the bean after subscribing. The button calls
 * collectGood on the view model.
 */
package com.quanetia.xindao.goods

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.cookielib.observe
import com.quanetia.util.json.fromJson
import com.quanetia.xindao.entity.mood.RecommendGoodBean
import com.quanetia.xindao.feature.base.ui.dialog.BaseDialogFragment
import com.quanetia.xindao.route.router.base.SimpleDialogFragmentProvider

/**
 * 好物详情: the good in "extras_arg" (a [RecommendGoodBean] as JSON), its collect count, and the
 * button that collects it or cancels the collection through [GoodInfoVM].
 */
class GoodInfoDialog : BaseDialogFragment() {

    @Route(path = "/goods/dialog_info")
    class Provider : SimpleDialogFragmentProvider<GoodInfoDialog>(GoodInfoDialog::class.java)

    private val viewModel by lazy { getViewModel(GoodInfoVM::class.java) }

    override val layoutId: Int
        get() = R.layout.mdr_goods_dialog_info

    override fun onViewAttached(view: View, savedInstanceState: Bundle?) {
        super.onViewAttached(view, savedInstanceState)
        // A missing or unparsable good dismisses the dialog before any view is filled.
        val good = fromJson(arguments?.getString("extras_arg"), RecommendGoodBean::class.java)
        if (good == null) {
            dismissDialog()
            return
        }
        view.findViewById<TextView>(R.id.tv_title).text = good.title
        view.findViewById<TextView>(R.id.btn_collect).setOnClickListener { viewModel.collectGood() }
        observe(viewModel.detail) {
            view.findViewById<TextView>(R.id.tv_collect_count).text = "${it.collectCount}"
            // The button is selected only when collected is exactly 1; any other value leaves it
            // unselected.
            view.findViewById<TextView>(R.id.btn_collect).isSelected = it.collected == 1
        }
        // Called after observe, so the observer above fills the count and the button from the
        // passed bean.
        viewModel.detail.update(good)
    }
}
