/*
 * Shows the user's prayer progress: three reward slots, a fired count with a progress bar out of
 * 15, and a fire animation driven by the latest resonances. initData registers observers on
 * missionVM.userPray, missionVM.receivedPray and ResonanceUtils.latestResonances, then calls
 * loadPrayInfo so the first result redraws the views. Tapping a slot either claims its reward
 * through receivePray or, once claimed, opens PrayAmountDialog. The thresholds 4, 9 and 14 appear
 * both in updatePrayView and in the click handler, so the slot that looks unlocked is the one that
 * can be claimed. The nested Provider builds the dialog for the route path.
 */
package com.quanetia.xindao.home.pray

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.fragment.app.DialogFragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.cookielib.gone
import com.quanetia.cookielib.invisible
import com.quanetia.cookielib.observeData
import com.quanetia.cookielib.visible
import com.quanetia.ui.setOnClick
import com.quanetia.util.ToastUtil
import com.quanetia.widgets.svga.AssetsSVGAImageView
import com.quanetia.xindao.entity.pray.UserPrayResp
import com.quanetia.xindao.feature.base.ui.dialog.BaseDialogFragment
import com.quanetia.xindao.feature.base.ui.dialog.showSafely
import com.quanetia.xindao.feature.base.utils.ContextUtils
import com.quanetia.xindao.home.R
import com.quanetia.xindao.route.path.MoodRouter
import com.quanetia.xindao.route.router.base.DialogFragmentProvider
import com.quanetia.xindao.route.util.EventTracker
import com.quanetia.xindao.route.util.ResonanceUtils
import kotlinx.android.synthetic.main.mdr_home_dialog_pray.*

class PrayListDialog : BaseDialogFragment() {

    override val layoutId: Int
        get() = R.layout.mdr_home_dialog_pray

    // Lazy, so the view model is created on first use in initData or a click handler.
    private val missionVM by lazy { getViewModel(PrayMissionVM::class.java) }

    // Lazy because the synthetic view references resolve only once the layout exists; array
    // position i pairs with list entry i of the response.
    private val prayViews by lazy {
        arrayOf<AssetsSVGAImageView>(
            fl_pray1,
            fl_pray2,
            fl_pray3,
        )
    }

    private val lightPrayViews by lazy {
        arrayOf<AssetsSVGAImageView>(
            light_pray1,
            light_pray2,
            light_pray3,
        )
    }

    override fun initData(view: View, savedInstanceState: Bundle?) {
        super.initData(view, savedInstanceState)

        observeData(missionVM.userPray) {
            // Kite count over a fixed 3; a null response shows "0/3".
            tv_pray_amount.text = "${it?.kiteCount ?: 0}/${3}"

            tv_fired_amount.text = (it?.count ?: 0).toString()
            // A slot whose entry has status 1 gets the received drawable and is selected; every
            // other slot, including one with no entry, is drawn locked or unlocked by the count.
            prayViews.forEachIndexed { index, prayView ->
                if (it?.list?.getOrNull(index)?.status == 1) {
                    prayView.setImageResource(R.drawable.bg_pray_stat_received)
                    prayView.isSelected = true
                } else {
                    prayView.isSelected = false
                    updatePrayView(it, index, prayView)
                }
            }

            val count = it?.count ?: 0
            // Count as a percentage of 15, truncated: 6 gives 40.0 and so 40, and 7 gives 46.67
            // and so 46.
            val progress = count * 100 / 15f
            v_progress.setProgress(progress.toInt())
        }

        observeData(missionVM.receivedPray) {
            // receivedPray carries the claimed entry's id. indexOfFirst returns -1 when the id is
            // absent, and a missing list yields null, mapped to -1; getOrNull turns both into no
            // light animation.
            val sent = missionVM.userPray.value?.list?.indexOfFirst { config -> config.id == it }
            lightPrayViews.getOrNull(sent ?: -1)?.playAsset("pray/receive_dismiss.svga")
            // 更新底部领取动画
            asi_receive.playAsset("pray/receive_to.svga")
        }

        observeData(ResonanceUtils.latestResonances) {
            // With no resonances the empty state shows and the fire follows firedCounter;
            // otherwise null is passed, which selects level 0.
            if (ResonanceUtils.isEmpty(it)) {
                ll_empty.visible()
                ll_comment.gone()
                ll_like.gone()
                updateFireAnimation(it?.firedCounter)
            } else {
                ll_empty.gone()
                ll_comment.visible()
                ll_like.visible()
                updateFireAnimation(null)
            }
        }

        showDescription()

        missionVM.loadPrayInfo()
        EventTracker.trackEvent("GH0018")
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        super.initView(view, savedInstanceState)

        iv_close.setOnClick { ContextUtils.closeDialog(this) }

        ll_pray_amount.setOnClick {
            // requireActivity throws once the fragment is detached, hence the isAdded guard.
            if (isAdded) {
                PrayAmountDialog().showSafely(requireActivity())
                ContextUtils.closeDialog(this)
            }
        }

        btn_publish.setOnClick {
            if (!isAdded) return@setOnClick
            MoodRouter.runWithLogin(requireActivity()) {
                MoodRouter.navigate(context = activity)
            }
        }

        prayViews.forEachIndexed { index, prayView ->
            prayView.setOnClick {
                //1.领取相应的祈愿奖励
                //2.没有达到奖励领取数量的提示
                val data = missionVM.userPray.value
                val info = data?.list?.getOrNull(index)
                // A received slot opens the amount dialog instead of being claimed again.
                if (info?.status == 1) {
                    openPrayMission()
                } else {
                    // Claiming needs a count strictly above the threshold: slot 1 needs at least
                    // 10, and a count of 9 shows the toast instead.
                    val count = when (index) {
                        0 -> 4
                        1 -> 9
                        2 -> 14
                        else -> 14
                    }
                    if ((data?.count ?: 0) > count) {
                        missionVM.receivePray(info?.id)
                    } else {
                        ToastUtil.showToast("评论、点亮心情，吸引光鸢")
                    }
                }
            }
        }
    }

    private fun showDescription() {
        val descSpan = SpannableStringBuilder()
        descSpan.append("每当篝火变旺盛时，会吸引 ")
        // start marks the digit's offset, so both spans cover exactly that one character.
        var start = descSpan.length
        descSpan.append("1")
        descSpan.setSpan(
            ForegroundColorSpan(0xFFFEE473.toInt()),
            start,
            descSpan.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // The second argument true makes 15 a dip value rather than pixels.
        descSpan.setSpan(
            AbsoluteSizeSpan(15, true),
            start,
            descSpan.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        descSpan.append(" 只光鸢停留")
        descSpan.append('\n')
        descSpan.append("放飞光鸢，可以改变即将到来的天气")
        tv_desc.text = descSpan
    }

    private fun updatePrayView(data: UserPrayResp?, index: Int, prayView: AssetsSVGAImageView) {
        val count = when (index) {
            0 -> 4
            1 -> 9
            2 -> 14
            else -> 14
        }
        // With a count of 5, slot 0 unlocks (5 > 4) but slot 1 stays locked (5 ≤ 9).
        val unlocked = (data?.count ?: 0) > count
        if (unlocked) {
            prayView.playAsset("pray/ic_pray_stat_unlock.svga")
        } else {
            prayView.setImageResource(R.drawable.bg_pray_stat_lock)
        }
    }

    private fun updateFireAnimation(count: Int?) {
        //<=4 level_1, <=9 level_2, <=14 level_3, >14 level_4
        val level = when {
            // A null count selects rsn_fire_0.svga, and a count of 10 falls to level 3,
            // rsn_fire_3.svga.
            count == null -> 0
            count <= 4 -> 1
            count <= 9 -> 2
            count <= 14 -> 3
            else -> 4
        }
        asi_fire.playAsset("resonance/rsn_fire_$level.svga")
    }

    private fun openPrayMission() {
        if (isAdded) {
            PrayAmountDialog().showSafely(requireActivity())
        }
        // The close runs whether or not the fragment is still added; only the new dialog is
        // guarded.
        ContextUtils.closeDialog(this)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Uses the full-fill dialog style and dims the screen behind it to 0.8.
        return Dialog(requireContext(), R.style.CustomFillDialog).apply {
            window?.setDimAmount(0.8f)
        }
    }

    @Route(path = "/home/prayMission")
    class Provider : DialogFragmentProvider() {
        /**
         * The route's arguments bundle becomes the fragment's arguments.
         */
        override fun createFragment(context: Context, args: Bundle): DialogFragment {
            return PrayListDialog().apply {
                arguments = args
            }
        }
    }

}
