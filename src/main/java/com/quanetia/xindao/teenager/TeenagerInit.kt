/*
 * Shows the teenager-mode tip dialog on the second call to showTipIfNeeded, using a stage value
 * stored under "teenager_tip_show". The first call moves the stage from 0 to 1, the second from 1
 * to 2 and shows the dialog, and any later stage does nothing.
 */
package com.quanetia.xindao.teenager

import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.storage.getAppValue
import com.quanetia.storage.writeAppValue
import com.quanetia.xindao.entity.ActProvider
import com.quanetia.xindao.route.InitProvider
import com.quanetia.xindao.route.util.getAppKodein
import org.kodein.di.instance

@Route(path = "/teenager/init")
class TeenagerInit : InitProvider() {

    private val actProvider by getAppKodein().instance<ActProvider>(tag = "top_act_provider")

    override fun showTipIfNeeded(activity: FragmentActivity) {
        val tipShow = getTipShow()
        if (tipShow == 0) {
            writeAppValue("teenager_tip_show", 1) // 记录弹窗显示执行阶段
        } else if (tipShow == 1) {
            writeAppValue("teenager_tip_show", 2)
            // The stage is written as 2 before the dialog is attempted, so the tip is not offered
            // again even if runIfActive does not run the block.
            actProvider.runIfActive { act ->
                TeenagerTipDialog().show(act)
            }

        }
    }

    private fun getTipShow(): Int = getAppValue("teenager_tip_show", 0)
}
