/*
 * Builds a list of selectable age ranges inside a container and keeps the user's picks in AddVM.
 * populateAgeItems inflates one item per range, stores each item's display label in ageLabels, and
 * marks the item selected if its range is already chosen. Tapping an item toggles its range in
 * selectedAges and flips its selected state.
 */
package com.quanetia.xindao.im.make.frag

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.quanetia.cookielib.createViewModel
import com.quanetia.cookielib.toIntOrDefault
import com.quanetia.xindao.feature.base.ui.frag.ObservableFrag
import com.quanetia.xindao.im.R
import com.quanetia.xindao.im.make.AddVM

/**
 * Des: 年龄选择父类
 */
abstract class AgeSelectBaseFrag : ObservableFrag() {

    /**
     * The view model is obtained through the parent fragment, not this one, so MakeOrderBaseFrag
     * pages read the ages chosen here.
     */
    protected val viewModel by lazy { requireParentFragment().createViewModel(AddVM::class.java) }

    private val ageItemClick by lazy { View.OnClickListener(::onAgeItemClick) }

    protected fun populateAgeItems(container: ViewGroup, ageList: List<String>?) {
        container.removeAllViewsInLayout()
        ageList?.forEachIndexed { i, age ->
            val itemView = LayoutInflater.from(context)
                .inflate(R.layout.mdr_im_item_age_level_section, container, false)
            container.addView(itemView)
            // The first and last ranges become open-ended labels. For example, ["18-22", "22-26",
            // "26-30"] gives 19岁以下, 22-26岁 and 29岁以上.
            val ageLabel = when (i) {
                0 -> "${age.split("-").first().toIntOrDefault() + 1}岁以下"
                ageList.lastIndex -> "${age.split("-").last().toIntOrDefault() - 1}岁以上"
                else -> "${age}岁"
            }
            viewModel.ageLabels().put(age, ageLabel)
            (itemView as? TextView)?.text = ageLabel
            itemView.setTag(R.id.view_value, age)
            itemView.isSelected = viewModel.selectedAges().contains(age)
            itemView.setOnClickListener(ageItemClick)
        }
    }

    private fun onAgeItemClick(view: View) {
        val level = view.getTag(R.id.view_value) as? String ?: return
        // If remove returns true, the range was selected, so the tap deselects it. Otherwise the
        // range is added and shown as selected.
        val isRemove = viewModel.selectedAges().remove(level)
        view.isSelected = !isRemove
        if (!isRemove) {
            viewModel.selectedAges().add(level)
        }
    }

}
