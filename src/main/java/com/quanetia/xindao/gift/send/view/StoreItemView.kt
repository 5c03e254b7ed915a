package com.quanetia.xindao.gift.send.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import com.quanetia.xindao.entity.gift.WarmGiftBean
import com.quanetia.xindao.gift.R

/**
 * One gift on a shelf row: its text; it is marked while its id is the chosen one. A tap and a
 * long press report the gift to the row's listener.
 */
class StoreItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    interface OnChildClickListener {
        fun onChildClick(bean: WarmGiftBean?)

        fun onChildLongClick(bean: WarmGiftBean?)
    }

    private var bean: WarmGiftBean? = null

    private var listener: OnChildClickListener? = null

    init {
        inflate(context, R.layout.mdr_gift_item_store, this)
        setOnClickListener { listener?.onChildClick(bean) }
        setOnLongClickListener {
            listener?.onChildLongClick(bean)
            true
        }
    }

    fun bind(bean: WarmGiftBean) {
        this.bean = bean
        findViewById<TextView>(R.id.tv_gift_desc).text = bean.desc
    }

    fun setOnChildClickListener(listener: OnChildClickListener?) {
        this.listener = listener
    }

    /** Marks this item when [id] is its gift's id. */
    fun setItemId(id: String?) {
        isSelected = id != null && id == bean?.id
        setBackgroundColor(if (isSelected) 0x33FF9EB5 else 0)
    }
}
