/*
 * Collects the sail module's route constants, all built on the /sail prefix, along with navigation
 * helpers. navigateHome goes through ARouter directly to a home route outside that prefix. The
 * memoir helpers use the activity navigation extension and set their extras in a builder block.
 */
package com.quanetia.xindao.route.path

import android.app.Activity
import com.alibaba.android.arouter.launcher.ARouter
import com.quanetia.util.json.GsonHelper
import com.quanetia.xindao.entity.sail.SailEventBean
import com.quanetia.xindao.route.navigation

/**
 * Describe: sail模块
 */
object SailPath {
    private const val path = "/sail"
    const val setting = "$path/setting"
    const val apply = "$path/apply" // 申请
    const val memoir = "$path/memoir" //回忆录
    const val pairMemoir = "$path/pair_memoir" //配对回忆录
    const val init = "$path/init"
    const val homeCvs = "$path/home_conversation"

    const val featureRouter = "$path/feature_router" //功能分发路由

    const val startDialog = "$path/sail_start"   //启动航行
    const val reportDialog = "$path/sail_report"   //战报
    const val rejectDialog = "$path/sail_rejected"   //拒绝申请
    const val userMoodDialog = "$path/user_mood"   //用户气泡状态
    const val changeDestDialog = "$path/change_dest_dialog"   //换岛
    const val medalDialog = "$path/medal_detail"
    const val medalDetail = "$path/medal_page"
    const val oneMemberDialog = "$path/one_member" //剩下一个人 弹窗

    //跳转首页指定页
    fun navigateHome(activity: Activity?) {
        // Uses a literal /home/app_home path rather than a constant, and sends 5 under extras_arg
        // to select the page.
        ARouter.getInstance()
            .build("/home/app_home")
            .withInt("extras_arg", 5)
            .navigation(activity)
    }


    //勋章页
    fun navigateMemoir(activity: Activity?, data: SailEventBean, style: Int = 0) {
        // Opens the medalDetail route, so the receiver must parse extras_arg from JSON back into a
        // SailEventBean.
        activity.navigation(medalDetail) {
            withString("extras_arg", GsonHelper.toJson(data))
            withInt("extras_style", style)
        }
    }

    //回忆录
    fun navigatePairMemoir(
        activity: Activity?,
        sail: String,
        userId: String,
        bgScene: String? = null
    ) {
        activity.navigation(pairMemoir) {
            withString("extras_arg", sail)
            withString("extras_data", userId)
            // Here extras_style carries a nullable String, while navigateMemoir puts an Int under
            // the same key, so each target route must read it with the matching type.
            withString("extras_style", bgScene)
        }
    }

}
