package com.quanetia.xindao.home.house

import com.quanetia.xindao.home.HomeMainVC
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import com.quanetia.xindao.feature.base.widget.popu.GuidePop
import com.quanetia.xindao.home.R
import kotlinx.coroutines.launch

/**
 * 忽略参数, 直接显示家具按钮的引导
 */
internal class FurnitureItemSelectHandler(
    private val vc: HomeMainVC,
) : (Int, String) -> Unit {

    override fun invoke(index: Int, name: String) {
        onItemSelected(index, name)
    }

    /**
     * Both arguments are ignored, so every selection shows the same guide on the furniture button.
     */
    fun onItemSelected(index: Int, name: String) {
        // The guide runs in the controller's lifecycle scope and is cancelled with it.
        vc.lifecycleScope.launch {
            val guidePop = GuidePop(vc.activityContext())
            val view = with(vc) { root().findViewById<ImageView>(R.id.iv_btn_furniture) }
            guidePop.show(view)
        }
    }
}
