/*
 * Base adapter for grouped lists whose items are SectionItem wrappers. convertToSectionItems wraps
 * a plain list one-to-one, and it inserts an extra header item wherever the overridable
 * isSectionStart says a group begins.
 */
package com.quanetia.recyclerview

import androidx.annotation.LayoutRes
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 分组列表适配器基类
 * @param sectionHeadResId 分组头布局id
 * @param layoutResId item布局id
 */
abstract class BaseSectionAdapter<T>(
    @LayoutRes sectionHeadResId: Int,
    @LayoutRes layoutResId: Int
) : BaseSectionQuickAdapter<SectionItem<T>, BaseViewHolder>(sectionHeadResId, layoutResId) {


    /**
     * 将数据列表转换为分组 item 列表，分组开始处插入头部
     */
    fun convertToSectionItems(list: List<T>?): MutableList<SectionItem<T>> {
        val tempList = mutableListOf<SectionItem<T>>()
        list?.forEachIndexed { index, i ->
            if (isSectionStart(list.getOrNull(index - 1), i)) {
                tempList.add(SectionItem(i, true))
            }
            tempList.add(SectionItem(i, false))
        }
        return tempList
    }

    /**
     * 判断当前 index 是否为分组的头
     */
    open fun isSectionStart(preItem: T?, item: T): Boolean {
        return false
    }
}
