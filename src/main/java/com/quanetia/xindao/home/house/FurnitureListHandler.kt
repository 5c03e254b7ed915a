package com.quanetia.xindao.home.house

import com.quanetia.xindao.home.HomeMainVC
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.launcher.ARouter
import com.quanetia.xindao.entity.furniture.FurnitureBean
import com.quanetia.xindao.feature.base.dialog.TipDialog
import com.quanetia.xindao.feature.base.widget.popu.GuidePop
import com.quanetia.xindao.home.R
import com.quanetia.xindao.route.router.IMissionRouter
import kotlinx.coroutines.launch

/**
 * 家具列表拉取结果处理
 */
internal class FurnitureListHandler(
    private val vc: HomeMainVC,
) : (List<FurnitureBean>?) -> Unit {

    /**
     * Lets the handler be passed wherever a (List<FurnitureBean>?) -> Unit callback is expected.
     */
    override fun invoke(list: List<FurnitureBean>?) {
        handleFurnitureList(list)
    }

    fun handleFurnitureList(list: List<FurnitureBean>?) {
        // 家具列表为空则进行新手引导
        if (list.isNullOrEmpty()) {
            // Null and empty lists both take this branch, which shows the guide on the furniture
            // button.
            vc.lifecycleScope.launch {
                val guidePop = GuidePop(vc.activityContext())
                val view = with(vc) { root().findViewById<ImageView>(R.id.iv_btn_furniture) }
                guidePop.show(view)
            }
        } else {
            // Only a non-empty list shows the tip dialog and routes to the daily-task mission.
            vc.lifecycleScope.launch {
                TipDialog(vc.dialogContext()).show()
            }
            (ARouter.getInstance().build("/daily_task/router").navigation() as IMissionRouter).navigate(6)
        }
    }
}
