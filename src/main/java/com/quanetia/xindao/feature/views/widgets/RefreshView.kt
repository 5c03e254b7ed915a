package com.quanetia.xindao.feature.views.widgets

import android.content.Context
import android.util.AttributeSet
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * The app's pull-to-refresh layout (a SmartRefreshLayout). Its header, CustomHeader, is set here
 * once CustomHeader compiles (it waits for AssetsSVGAImageView.startAnimation()).
 */
class RefreshView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    SmartRefreshLayout(context, attrs)
