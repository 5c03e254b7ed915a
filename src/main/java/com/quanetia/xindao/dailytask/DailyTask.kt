/*
 * Wraps several small callbacks as classes of function type, so they can be passed wherever a
 * lambda is expected. They build daily-task state, fill navigation extras, report app-store lookup
 * results, mark the comment reward in the home config, and pack a reward into a Bundle. Three of
 * them share one stateless companion instance, since they keep no data of their own.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.dailytask

import android.os.Bundle
import com.alibaba.android.arouter.facade.Postcard
import com.quanetia.appstore.AppStoreStatus
import com.quanetia.cookielib.livedata.Store
import com.quanetia.util.ToastUtils
import com.quanetia.util.json.GsonHelper
import com.quanetia.xindao.entity.guidepost.HomeInitConfig
import com.quanetia.xindao.entity.mission.RewardReceiveBean
import org.kodein.type.TypeReference

/**
 * Each call returns a new DailyTaskState, so callers never share state through this factory.
 */
internal class DailyTaskStateFactory : () -> DailyTaskState {
    override fun invoke() = DailyTaskState()

    companion object {
        val instance = DailyTaskStateFactory()
    }
}

// Generic type token for an Int store binding
class IntLiveDataTypeToken : TypeReference<Store<Int>>()

private class NavigationExtrasConfigurer private constructor() : (Postcard) -> Unit {
    override fun invoke(postcard: Postcard) = applyExtras(postcard)

    private fun applyExtras(postcard: Postcard) {
        // Both extras are fixed whatever route uses the postcard: extras_arg is always 1 and
        // extras_data is always the same literal.
        postcard.withInt("extras_arg", 1)
        postcard.withString("extras_data", "world")
    }

    companion object {
        val instance = NavigationExtrasConfigurer()
    }
}

class StoreStatusHandler private constructor() : (AppStoreStatus) -> Unit {
    override fun invoke(it: AppStoreStatus) {
        showStoreStatus(it)
    }

    private fun showStoreStatus(it: AppStoreStatus) {
        // Only the two lookup failures raise a toast, and only a debug one; every other status is
        // ignored.
        when (it) {
            AppStoreStatus.NONE_STORE -> ToastUtils.showDebug("没有找到应用商店")
            AppStoreStatus.NONE_APP -> ToastUtils.showDebug("晴屿暂时没有在这个渠道上架")
            else -> Unit
        }
    }

    companion object {
        val instance = StoreStatusHandler()
    }
}

/** Records in the home config that the five-star comment reward was taken. */
object ResetTaskAction : (HomeInitConfig) -> Unit {
    override fun invoke(config: HomeInitConfig) {
        // The flag is simply set to 1, so calling this again leaves the config unchanged.
        config.receivedGoodCommendReward = 1
    }
}

/** Hands the received reward to the reward dialog, as JSON under "extras_data". */
class RewardCloseAction(private val bean: RewardReceiveBean?) : (Bundle) -> Unit {
    override fun invoke(args: Bundle) {
        args.putString("extras_data", GsonHelper.toJson(bean))
    }
}
