/*
 * Shows the love-score rules in the shared list layout. RuleHeaderVC fills the header frame.
 * TreasureRuleViewModel's ruleList feeds a quick adapter of GrowingDesInfo rows, and
 * getGrowingUpgrade starts the load after the observer is set. Header rows carry no item, while
 * item rows show a rule's description and value.
 */
package com.quanetia.xindao.treasure.rule

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quanetia.cookielib.observe
import com.quanetia.xindao.feature.base.ui.dialog.BaseDialogFragment
import com.quanetia.xindao.treasure.R

/** The love-score rules: [RuleHeaderVC]'s words, then what each task gives and the island's grades. */
class LoveRuleDialog : BaseDialogFragment() {

    override val layoutId: Int
        get() = R.layout.mdr_island_treasure_dialog_list

    private val ruleVM by lazy { getViewModel(TreasureRuleViewModel::class.java) }

    private val listAdapter = object : BaseQuickAdapter<GrowingDesInfo, BaseViewHolder>(R.layout.mdr_island_treasure_item_list) {
        override fun convert(holder: BaseViewHolder, item: GrowingDesInfo) {
            val des = item.item
            // A header's title depends on headerType. A value of 1 gives 爱心值, and any other value
            // gives 小岛等级.
            holder.setText(R.id.tv_item_name, if (item.isHeader) (if (item.headerType == 1) "爱心值" else "小岛等级") else des?.des)
            // Headers have a null item and so an empty value. An item joins its value and unit,
            // for example value "10" and unit "点" give "10点".
            holder.setText(R.id.tv_item_value, des?.let { "${it.value}${it.unit}" } ?: "")
        }
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        super.initView(view, savedInstanceState)
        view.findViewById<TextView>(R.id.tv_list_title).text = "规则"
        // The header view controller is attached before the list is bound, so its words sit above
        // the rows.
        RuleHeaderVC(this).attachTo(view.findViewById<FrameLayout>(R.id.fl_list_header))
        view.findViewById<RecyclerView>(R.id.rv_list).adapter = listAdapter
        observe(ruleVM.ruleList) { listAdapter.setList(it) }
        ruleVM.getGrowingUpgrade()
    }
}
