/*
 * Plays a two-stage postcard dismiss animation and caches child lookups. playAnimation starts the
 * first PAG clip, then delayed posts swap to the second clip at 920 ms and hide it at 1530 ms.
 */
package com.quanetia.xindao.resonance.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.quanetia.cookielib.makeGone
import com.quanetia.cookielib.makeVisible
import com.quanetia.widgets.svga.PagAnimationView
import com.quanetia.xindao.resonance.R
import kotlin.jvm.JvmOverloads

class THPostcardAnimView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Resolved once on first use, after init has inflated the layout; a view at that index that is
     * not a PagAnimationView gives null, and every call on it is skipped.
     */
    private val pav1 by lazy { getChildAt(1) as? PagAnimationView }
    private val pav2 by lazy { getChildAt(2) as? PagAnimationView }

    init {
        inflate(context, R.layout.mdr_resonance_view_postcard_dismiss, this)
    }

    private fun startSecondAnim(view: THPostcardAnimView) {
        view.pav1?.makeGone()
        view.pav2?.makeVisible()
        view.pav2?.setLoops(1)
        view.pav2?.setComposition("resonance/postcard_dismiss2.pag")
    }

    fun playAnimation() {
        pav1?.makeVisible()
        pav1?.setLoops(1)
        pav1?.setComposition("resonance/postcard_dismiss1.pag")
        postDelayed({ startSecondAnim(this) }, 920)
        postDelayed({ stopPav2(this) }, 1530)
    }

    private fun stopPav2(view: THPostcardAnimView) {
        view.pav2?.makeGone()
    }

    private val viewCache = mutableMapOf<Int, View>()

    /**
     * 清理控件缓存
     */
    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * 查找自身的控件: 获取后的视图缓存起来复用
     */
    fun findCachedChild(id: Int): View? {
        // A missing id returns null from the whole function without caching anything, so that id
        // is looked up again on the next call.
        return viewCache.getOrPut(id) {
            findViewById<View>(id) ?: return null
        }
    }
}
