/*
 * Shows one row of gift items inside a layout whose second child is the LinearLayout holding the
 * item views. bindItems reuses existing StoreItemView children by index, appends new ones when the
 * list is longer and removes trailing ones when it is shorter, so childList stays in the same
 * order as the container. Every item reports clicks to one shared inner listener, which forwards
 * them to whatever listener setChildListener last set.
 */
package com.quanetia.xindao.gift.send.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.quanetia.util.dipToPx
import com.quanetia.util.dpToPxRounded
import com.quanetia.xindao.entity.gift.WarmGiftBean
import com.quanetia.xindao.gift.R

/**
 * 每一行
 */
class ShelfLineView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    //设定的一行条目
    private val itemContainer by lazy { getChildAt(1) as? LinearLayout }

    //目前的子条目集合
    private val childList by lazy { arrayListOf<StoreItemView>() }

    //子条目  点击响应
    private var clickListener: StoreItemView.OnChildClickListener? = null

    private fun createItemView(bean: WarmGiftBean): StoreItemView {
        return StoreItemView(context).apply {
            bind(bean)
            setOnChildClickListener(innerListener)
        }
    }

    fun bindItems(list: List<WarmGiftBean>) {
        // Equal sizes also take this branch, so every existing item is just rebound.
        if (list.size >= childList.size) {
            //list大，那就添加要bind的条目
            list.forEachIndexed { index, bean ->
                val targetItem = childList.getOrNull(index)
                if (targetItem == null) {
                    val newItem = createItemView(bean)
                    childList.add(newItem)
                    itemContainer?.addView(newItem, commonLm)
                } else {
                    targetItem.bind(bean)
                }
            }
        } else {
            //remove尾部的条目
            for (index in childList.size - 1 downTo 0) {
                val bindBean = list.getOrNull(index)
                if (bindBean == null) {
                    val targetItem = childList.removeAt(index)
                    itemContainer?.removeView(targetItem)
                } else {
                    val targetItem = childList[index]
                    targetItem.bind(bindBean)
                }
            }
        }
    }

    /**
     * Built fresh on each read, so each added item gets its own params: 80dp wide, full height,
     * 0.5dp margin on each side.
     */
    private val commonLm: LinearLayout.LayoutParams
        get() {
            return LinearLayout.LayoutParams(dpToPxRounded(80), ViewGroup.LayoutParams.MATCH_PARENT)
                .apply {
                    leftMargin = dipToPx(0.5f).toInt()
                    rightMargin = dipToPx(0.5f).toInt()
                }
        }

    fun setChildListener(listener: StoreItemView.OnChildClickListener?) {
        this.clickListener = listener
    }

    private val innerListener: StoreItemView.OnChildClickListener by lazy {
        object :StoreItemView.OnChildClickListener{
            override fun onChildLongClick(bean: WarmGiftBean?) {
                clickListener?.onChildLongClick(bean)
            }

            override fun onChildClick(bean: WarmGiftBean?) {
                clickListener?.onChildClick(bean)
            }
        }
    }

    /**
     * Reaches only items that exist now; items that bindItems adds later are not given this id.
     */
    fun setItemId(id: String?) {
        childList.forEach {
            it.setItemId(id)
        }
    }

    init {
        inflate(context, R.layout.mdr_gift_item_shelf, this)
    }
}
