/*
 * Shows VIP reward dialogs when member-reward chat messages arrive, and on each resume checks the
 * stored member end time to show expiry or reminder dialogs. Reward messages pass through
 * msgListener into handleVipReward, which may split the gifts into two pages. showRewardDialog
 * then shows the pages one after another through dismiss listeners. The pending rechargeReward is
 * shown after the last page. checkVipExpired reads lastTipsTime and writes the current time under
 * the same "vip@expiredTips" key, which limits tips to one per day and one per remaining-day
 * count.
 */
package com.quanetia.xindao.vip

import android.app.Activity
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.cookielib.DateUtils
import com.quanetia.cookielib.DeviceUtils
import com.quanetia.cookielib.livedata.Store
import com.quanetia.storage.putIfSticky
import com.quanetia.storage.putSticky
import com.quanetia.xindao.entity.ActProvider
import com.quanetia.xindao.entity.chat.ImVipRewardBody
import com.quanetia.xindao.entity.furniture.BalanceAmount
import com.quanetia.xindao.entity.market.ProdSuitBean
import com.quanetia.xindao.feature.base.ui.dialog.showDialog
import com.quanetia.xindao.feature.base.utils.runDelayedIfActive
import com.quanetia.xindao.feature.base.utils.runWhenCreated
import com.quanetia.xindao.im.chat.ImConfigHolder
import com.quanetia.xindao.im.utils.ChatMessageUtils
import com.quanetia.xindao.recharge.reward.RewardDialog
import com.quanetia.xindao.route.router.IVipProvider
import com.quanetia.xindao.route.util.getAppKodein
import com.quanetia.xindao.route.util.timeProvider2
import com.quanetia.util.json.GsonHelper
import com.quanetia.ui.ViewClickBinder
import app.fragment.ChatStateListener
import app.member.isMemberActive
import com.tencent.imsdk.v2.V2TIMMessage
import kotlinx.coroutines.delay
import org.kodein.di.instance

@Route(path = "/vip/init")
class VipInitProvider : IVipProvider() {

    /**
     * Injected by tag from the app Kodein container; onResume reads its current value.
     */
    private val balance: Store<BalanceAmount> by getAppKodein().instance(tag = "user_balance")

    /**
     * Milliseconds in one day, 86,400,000, used for the day counts in checkVipExpired.
     */
    private val oneDay: Long by lazy { 24 * 60 * 60 * 1000L }

    private val actProvider: ActProvider by getAppKodein().instance(tag = "top_act_provider")

    /**
     * Set through setRechargeReward, and shown and cleared only when the last VIP reward page is
     * dismissed.
     */
    private var rechargeReward: ProdSuitBean? = null

    private val msgListener by lazy {
        object : ChatStateListener() {
            /**
             * Returning true marks the message as handled. A type 36 reward with null or empty
             * gives counts as handled without a dialog, and other messages return false.
             */
            override fun onNewMessage(message: V2TIMMessage?): Boolean {
                val bean = ChatMessageUtils.getCustomBean(message) ?: return false
                if (bean.type != 36) return false
                val body = bean.memberRewardBody ?: return false
                return if (body.gives.isNullOrEmpty()) true else handleVipReward(body)
            }
        }
    }

    /**
     * 会员剩余7、5、3、2、1天及已过期时弹框提醒
     */
    private fun checkVipExpired(
        amount: BalanceAmount?,
        act: FragmentActivity,
    ) {
        // A null balance or a null end timestamp skips the check entirely.
        val expireAt = amount?.memberEndTimestamp ?: return
        val current = timeProvider2.serverTime
        val stickyTime = lastTipsTime
        // 一天只弹一次
        if (isSameDay(current, stickyTime)) return
        // 非会员 同时会员过期时间小于上次弹的时间 不弹
        if (!amount.isMemberActive() && stickyTime >= expireAt) return
        // The timestamp is stored right away, while the dialog only appears 800 ms after the
        // activity is resumed.
        if (!amount.isMemberActive()) {
            act.lifecycleScope.launchWhenResumed {
                delay(800)
                showDialog(ExpiredTipsDialog(), act)
            }
            putIfSticky("vip@expiredTips", current)
        } else {
            // Ceiling division: 2.5 days left gives 2 + 1 = 3, and exactly 3 days gives 3.
            val remainingDays = (expireAt - timeProvider2.serverTime) / oneDay +
                if ((expireAt - timeProvider2.serverTime) % oneDay > 0) 1 else 0
            // Days 7, 5, 3, 2 and 1 qualify, as does any count at or below 0 while isMemberActive
            // still holds.
            if (remainingDays <= 7 && remainingDays != 6L && remainingDays != 4L) {
                // 同一剩余天数只弹一次
                if (remainingDays == (expireAt - stickyTime) / oneDay + if ((expireAt - stickyTime) % oneDay > 0) 1 else 0) return
                // Reached only when the day count at the last tip differs. For example, a tip 3.2
                // days before expiry counts 4, and 2.9 days now counts 3, so the dialog shows.
                act.lifecycleScope.launchWhenResumed {
                    delay(800)
                    showDialog(ReminderTipsDialog(), act)
                }
                putIfSticky("vip@expiredTips", current)
            }
        }
    }

    private fun showRewardDialog(list: MutableList<ImVipRewardBody>) {
        // Takes the head of the shared list in place, so each recursive call gets the next page,
        // and an empty list ends the chain.
        val body = list.removeFirstOrNull() ?: return
        val bundle = Bundle().apply {
            putString("extras_data", GsonHelper.toJson(body))
        }
        val dialog = VipRewardDialog().apply {
            arguments = bundle
            if (list.isNotEmpty()) {
                // 关闭后继续展示剩余的奖励
                addDismissListener {
                    DeviceUtils.postDelayed({
                        showRewardDialog(list)
                    }, 500)
                }
            } else if (rechargeReward != null) {
                addDismissListener {
                    // Reads rechargeReward when the dismiss listener runs, not when it is added,
                    // and clears it so it is shown once.
                    actProvider.runWhenCreated {
                        val recharge = rechargeReward!!
                        RewardDialog(
                            it,
                            recharge.productList,
                            recharge.icon,
                        ).show()
                        rechargeReward = null
                    }
                }
            }
        }
        actProvider.runDelayedIfActive { showDialog(dialog, it) }
    }

    private fun handleVipReward(body: ImVipRewardBody): Boolean {
        // Without a live FragmentActivity this returns false, so the message is not treated as
        // handled.
        val act = actProvider.activity?.get() as? FragmentActivity ?: return false
        if (!ViewClickBinder.isActivityAlive(act)) return false
        val giftList = arrayListOf<ImVipRewardBody>()
        val count = body.gives?.size ?: 0
        // 奖励过多时拆成两页展示
        if (count > 6) {
            // With 9 gives, the first page holds indices 0 to 3 and the second holds 4 to 8; both
            // are subList views of the original list.
            val firstList = body.gives!!.subList(0, body.gives!!.size / 2)
            val secondList = body.gives!!.subList(body.gives!!.size / 2, count)
            giftList.add(ImVipRewardBody(firstList))
            giftList.add(ImVipRewardBody(secondList))
        } else {
            giftList.add(body)
        }
        showRewardDialog(giftList)
        return true
    }

    private fun isSameDay(first: Long, second: Long): Boolean {
        return DateUtils.toDay(first) == DateUtils.toDay(second)
    }

    override fun onCreate() {
        super.onCreate()
        ImConfigHolder.addListener(msgListener)
    }

    override fun onAttach(act: FragmentActivity) {
        super.onAttach(act)
        // Removing before adding re-registers the same instance on every attach.
        ImConfigHolder.removeListener(msgListener)
        ImConfigHolder.addListener(msgListener)
    }

    override fun onResume(act: Activity) {
        super.onResume(act)
        // The cast throws ClassCastException if the resumed activity is not a FragmentActivity.
        checkVipExpired(balance.value, act as FragmentActivity)
    }

    override fun setRechargeReward(reward: ProdSuitBean?) {
        this.rechargeReward = reward
    }

    // 最后一次弹框的时间
    private val lastTipsTime: Long
        get() = putSticky("vip@expiredTips", 0L)
}
