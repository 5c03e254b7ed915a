package com.quanetia.xindao.imagery

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ProgressBar

/**
 * 形象装扮视图：[CaptureImageryView] 的按层级布局，加上加载中的转圈与全部形象视图共用的位图缓存
 */
class DcrImageryView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CaptureImageryView(context, attrs, defStyleAttr) {

    /** Shared by every imagery view: image url (or its cache key) to a weak bitmap reference. */
    object BitmapCacheHolder {
        val bitmapCache = HashMap<String, Any>()
    }

    /** The placeholder drawable while an element loads: none, the previous image stays. */
    val placeholder: Int? = null

    private val loadingView by lazy { ProgressBar(context) }

    fun setLoading(loading: Boolean?) {
        if (loading == true) {
            if (loadingView.parent == null) {
                addView(loadingView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
            }
        } else if (loadingView.parent != null) {
            removeView(loadingView)
        }
    }
}
