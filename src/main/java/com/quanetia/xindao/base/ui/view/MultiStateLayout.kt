package com.quanetia.xindao.base.ui.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.quanetia.loading.LoadingStatus

/**
 * A layout that holds a page's content and lays a spinner over it while loading, or a message
 * to tap for retrying after an error.
 */
class MultiStateLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /** Runs when the error message is tapped. */
    var onRetry: (() -> Unit)? = null

    private val progress = ProgressBar(context).apply { visibility = View.GONE }

    private val message = TextView(context).apply {
        visibility = View.GONE
        gravity = Gravity.CENTER
        setTextColor(Color.GRAY)
        text = "加载失败，点击重试"
        setOnClickListener { onRetry?.invoke() }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        addView(progress, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        addView(message, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    fun showState(status: LoadingStatus?) {
        progress.visibility = if (status == LoadingStatus.SHOW) View.VISIBLE else View.GONE
        message.visibility = if (status == LoadingStatus.ERROR) View.VISIBLE else View.GONE
    }
}
