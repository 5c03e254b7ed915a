package com.quanetia.xindao.feature.views.widgets

import android.content.Context
import android.util.AttributeSet
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * The app's pull-to-refresh layout: a SmartRefreshLayout that shows the app's own header.
 */
class RefreshView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    SmartRefreshLayout(context, attrs) {

    init {
        setRefreshHeader(CustomHeader(context))
    }
}
