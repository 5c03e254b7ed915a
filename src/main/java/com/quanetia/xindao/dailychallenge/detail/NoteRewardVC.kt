/*
 * Drives the first-clear reward section of a challenge detail screen, showing either a medal
 * animation with an optional reward image or a row of reward icons, plus a claimed mark and a
 * reminder-time row. Three stores feed it: the view model's challengeSubDetail, the app-wide
 * daily_challenge store and the alarm_challenge flag. Each emission re-runs bindDetail and/or
 * refreshClock, which read the stores' current values rather than relying on the emitted value
 * alone. Only bindDetail shows the section. Taps open the gift description dialog, the medal page
 * or the alarm dialog.
 */
package com.quanetia.xindao.dailychallenge.detail

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.quanetia.cookielib.gone
import com.quanetia.cookielib.livedata.Store
import com.quanetia.cookielib.getViewModel
import com.quanetia.cookielib.subscribe
import com.quanetia.cookielib.visible
import com.quanetia.ui.onViewClick
import com.quanetia.util.CalendarEventUtil
import com.quanetia.util.dp2px
import com.quanetia.util.json.toJson
import com.quanetia.widgets.svga.AssetsSVGAImageView
import com.quanetia.widgets.svga.loadSvga
import com.quanetia.xindao.dailychallenge.R
import com.quanetia.xindao.dailychallenge.alarm.AlarmDialogFragment
import com.quanetia.xindao.dailychallenge.dialog.GiftDescDialog
import com.quanetia.xindao.entity.challenge.ChallengeSubDetail
import com.quanetia.xindao.entity.challenge.GiftWrapBean
import com.quanetia.xindao.entity.challenge.MoodDailyChallengeBean
import com.quanetia.xindao.entity.furniture.FurnitureInfo
import com.quanetia.xindao.feature.base.ui.ViewControllerParent
import com.quanetia.xindao.feature.base.ui.dialog.safeShow
import com.quanetia.xindao.feature.base.ui.vc.BaseViewController
import com.quanetia.xindao.feature.image.loadImage
import com.quanetia.xindao.feature.image.resizedUrl
import com.quanetia.xindao.route.path.MedalRouter
import com.quanetia.xindao.route.util.appDI
import com.quanetia.xindao.route.util.trackEvent
import com.ruffian.library.widget.RLinearLayout
import com.ruffian.library.widget.RTextView
import com.ruffian.library.widget.RView

import java.util.Calendar

import org.kodein.di.instance

/**
 * 挑战详情页的首通奖励展示与打卡提醒设置。
 */
class NoteRewardVC(parent: ViewControllerParent) : BaseViewController(parent, R.layout.mdr_dailychallenge_vc_detail_reward) {

    /**
     * Resolved lazily from the hosting activity, so the lookup waits until first use.
     */
    private val viewModel by lazy { activity.getViewModel(NoteDetailVM::class.java) }
    /**
     * Named bindings: alarm_challenge drives the check_clock selection, and daily_challenge
     * decides whether the reminder row appears.
     */
    private val alarmStatus by appDI().instance<Store<Boolean>>("alarm_challenge")
    private val selfChallenge by appDI().instance<Store<MoodDailyChallengeBean>>("daily_challenge")

    /**
     * Built anew on every read: a 32dp square with 8dp left and right margins, so each added icon
     * gets its own params instance.
     */
    private val iconLayoutParams: LinearLayout.LayoutParams
        get() = LinearLayout.LayoutParams(dp2px(32), dp2px(32)).apply {
            leftMargin = dp2px(8)
            rightMargin = dp2px(8)
        }

    override fun onCreated() {
        super.onCreated()
        val vc = this
        // A new detail changes both the reward layout and the reminder text, so both are
        // refreshed.
        subscribe(viewModel.challengeSubDetail) { detail ->
            vc.bindDetail(detail)
            vc.refreshClock()
        }
        // The emitted value is ignored; the clock row's visibility compares this store with the
        // current detail, so the current detail is rebound.
        subscribe(selfChallenge) {
            vc.bindDetail(vc.viewModel.challengeSubDetail.value)
        }
        // Re-reads the reminder time from the calendar whenever the alarm flag changes, besides
        // toggling the check mark.
        subscribe(alarmStatus) {
            root.findViewById<RView>(R.id.check_clock).isSelected = it
            refreshClock()
        }
    }

    override fun onViewCreated() {
        super.onViewCreated()
        hide()
        val vc = this
        // Delegates to the header image's click handler so the icon row opens the same gift
        // dialog.
        root.findViewById<LinearLayout>(R.id.ll_reward_list).setOnClickListener {
            root.findViewById<ImageView>(R.id.iv_header_reward).performClick()
        }
        root.findViewById<AssetsSVGAImageView>(R.id.asi_medal).setOnClickListener {
            // A missing labelId skips navigation, but the event is still tracked.
            val labelId = vc.viewModel.challengeSubDetail.value?.labelVO?.labelId
            if (labelId != null) {
                MedalRouter.open(labelId, false)
            }
            trackEvent("DK0054")
        }
        root.findViewById<ImageView>(R.id.iv_header_reward).onViewClick {
            // With no detail loaded the tap does nothing; otherwise the reward name and list
            // travel to the dialog as JSON under "extras_arg".
            val detail = vc.viewModel.challengeSubDetail.value ?: return@onViewClick
            val dialog = GiftDescDialog()
            dialog.arguments = Bundle().apply {
                putString(
                    "extras_arg",
                    toJson(GiftWrapBean(detail.rewardName, detail.rewardList))
                )
            }
            dialog.safeShow(vc.activity)
        }
        root.findViewById<RLinearLayout>(R.id.ll_clock).onViewClick {
            AlarmDialogFragment().safeShow(context)
        }
    }

    private fun refreshClock() {
        val vc = this
        val detail = vc.viewModel.challengeSubDetail.value
        if (detail != null) {
            val joinTime = (
                if (detail.isAlbum) {
                    detail.startDate
                } else {
                    detail.userChallengeInfo?.joinTime
                }
                ) ?: 0L
            // 提醒时间取自系统日历中已写入的打卡事件
            val clockTime = CalendarEventUtil.findEvent(activity, "心岛日记提醒你该打卡啦")?.first ?: 0L
            val totalDays = detail.totalDays ?: 0
            val join = detail.absentTimes ?: 0
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = joinTime
            calendar.add(Calendar.DAY_OF_YEAR, totalDays + join)
            if (clockTime > 0L) {
                calendar.timeInMillis = clockTime
                // The reminder text is "hour:minute" with only the minute zero-padded, e.g. an
                // event at 9:05 gives "9:05提醒". A null or zero event time falls back to the fixed
                // 18:30 text, as does a missing detail.
                val hourOfDay = calendar.get(Calendar.HOUR_OF_DAY)
                val minute = calendar.get(Calendar.MINUTE)
                root.findViewById<TextView>(R.id.tv_clock).text =
                    "$hourOfDay:${minute.toString().padStart(2, '0')}提醒"
            } else {
                root.findViewById<TextView>(R.id.tv_clock).text = "18:30提醒"
            }
        } else {
            root.findViewById<TextView>(R.id.tv_clock).text = "18:30提醒"
        }
    }

    private fun bindDetail(detail: ChallengeSubDetail?) {
        // A null detail leaves the section exactly as it was.
        val value = detail ?: return
        val progress = value.userChallengeInfo
        // 第二轮起不再展示首通奖励
        if ((progress?.cycleNum ?: 0) >= 2) {
            hide()
            return
        }
        val hasMedal = value.labelVO
        // A userLabelInfo status of 3 suppresses the medal even when a labelId exists.
        val hasMedalStatus = hasMedal?.userLabelInfo?.status == 3
        val txtMedal = value.labelVO?.labelId
        // The medal is shown only for a non-null, non-empty labelId whose status is not 3.
        var showMedal = !(txtMedal == null || txtMedal.isEmpty()) && !hasMedalStatus
        val rewardImage = value.rewardImage
        var rewardEmpty = rewardImage == null || rewardImage.isEmpty()

        // The section appears if either a reward image or a medal is available; e.g. a null image
        // with labelId "" hides it.
        if (!rewardEmpty || (showMedal && !hasMedalStatus)) {
            show()
            // Challenge status 2 switches the mark to its selected "已领取" state, while any other
            // status shows "首通奖励".
            val completed = value.userChallengeInfo?.status == 2
            val markTxtView = root.findViewById<RTextView>(R.id.tv_reward_mark)
            if (completed) {
                markTxtView.isSelected = true
                markTxtView.text = "已领取"
            } else {
                markTxtView.isSelected = false
                markTxtView.text = "首通奖励"
            }
            // Without a medal, the icon row replaces both the medal and the header image.
            if (!showMedal || hasMedalStatus) {
                root.findViewById<AssetsSVGAImageView>(R.id.asi_medal).gone()
                root.findViewById<ImageView>(R.id.iv_header_reward).gone()
                root.findViewById<LinearLayout>(R.id.ll_reward_list).visible()
                bindRewardIcons(
                    root.findViewById<LinearLayout>(R.id.ll_reward_list),
                    value.rewardList
                )
            } else {
                root.findViewById<LinearLayout>(R.id.ll_reward_list).gone()
                root.findViewById<AssetsSVGAImageView>(R.id.asi_medal).visible()
                root.findViewById<AssetsSVGAImageView>(R.id.asi_medal).loadSvga(value.labelVO?.pictureUrl)
                // In the medal branch the header image is added alongside only when a reward image
                // exists, loaded at 74dp.
                if (rewardEmpty) {
                    root.findViewById<ImageView>(R.id.iv_header_reward).gone()
                } else {
                    root.findViewById<ImageView>(R.id.iv_header_reward).visible()
                    root.findViewById<ImageView>(R.id.iv_header_reward)
                        .loadImage(resizedUrl(value.rewardImage, dp2px(74)))
                }
            }
            // The reminder row needs the daily_challenge store to be ongoing and its
            // userChallengeInfo id to equal this detail's.
            val startClock = selfChallenge.value?.onGoing == true
            val showSame = selfChallenge.value?.info?.userChallengeInfo?.id ==
                value.userChallengeInfo?.id
            root.findViewById<RLinearLayout>(R.id.ll_clock)
                .visibility = if (startClock && showSame) View.VISIBLE else View.GONE
        } else {
            hide()
        }
    }

    /**
     * Existing children are reused by index and missing ones appended. For example, 5 children and
     * 3 items reload children 0–2 and remove 2 views starting at index 3.
     */
    private fun bindRewardIcons(view: LinearLayout?, list: List<FurnitureInfo>?) {
        val vc = this
        if (view == null) {
            return
        }
        // A null or empty list hides the row but keeps its old children.
        if (list.isNullOrEmpty()) {
            view.gone()
            return
        }
        for ((index, item) in list.withIndex()) {
            var icon: ImageView? = null
            val child = view.getChildAt(index)
            icon = child as? ImageView
            if (icon == null) {
                icon = ImageView(vc.context)
                view.addView(icon, vc.iconLayoutParams)
            }
            icon.loadImage(resizedUrl(item.validIcon, dp2px(74)))
        }
        if (view.childCount > list.size) {
            view.removeViews(list.size, view.childCount - list.size)
        }
    }

}
