package com.quanetia.xindao.route.router

import com.quanetia.xindao.entity.market.ProdSuitBean
import com.quanetia.xindao.route.InitProvider

/**
 * The vip feature's start-up (/vip/init): membership reminders and rewards, and the recharge
 * reward shown after them.
 */
abstract class IVipProvider : InitProvider() {

    abstract fun setRechargeReward(reward: ProdSuitBean?)
}
