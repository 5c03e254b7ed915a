package com.quanetia.xindao.feature.base.loading

import com.chad.library.adapter.base.BaseQuickAdapter
import com.quanetia.recyclerview.createFooterLayout

/** Gives a list adapter the footer its loading and empty states show in. */
object LoadingBinder {
    fun bind(adapter: BaseQuickAdapter<*, *>) = adapter.createFooterLayout()
}
