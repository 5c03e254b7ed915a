/*
 * Drives the bottom button bar of a challenge detail screen from two sources: the view model's
 * challengeSubDetail and the injected store of the user's own daily challenge. Both observers call
 * bindDetail, which re-reads both current values, so a change in either source redraws the diary
 * and start buttons. onInitialize wires the diary button to open the diary route with the shown
 * detail's user challenge info. Subclasses supply the concrete view model.
 */
package com.quanetia.xindao.dailychallenge.detail

import android.view.View
import android.widget.Button
import com.quanetia.cookielib.LiveDataBinder
import com.quanetia.cookielib.livedata.Store
import com.quanetia.ui.ClickBinder
import com.quanetia.xindao.dailychallenge.R
import com.quanetia.xindao.entity.challenge.ChallengeSubDetail
import com.quanetia.xindao.entity.challenge.MoodDailyChallengeBean
import com.quanetia.xindao.feature.base.ui.IViewHost
import com.quanetia.xindao.feature.base.ui.vc.BaseViewController
import com.quanetia.xindao.route.path.ChallengeRouter
import com.quanetia.xindao.route.util.appDI
import org.kodein.di.instance

// 日常打卡的 底部工具菜单
abstract class DailyBottomVC(parent: IViewHost, protected val viewModel: BaseChallengeDetailVM)
    : BaseViewController(parent, R.layout.mdr_dailychallenge_vc_bottom_menu) {

    /**
     * Its value says whether the user has an ongoing challenge and which one, and bindDetail
     * compares that one to the shown detail by id.
     */
    protected val selfChallenge: Store<MoodDailyChallengeBean> by appDI().instance(tag = "daily_challenge")

    override fun onViewReady() {
        super.onViewReady()
        LiveDataBinder.observe(this, viewModel.challengeSubDetail) { bindDetail(it) }

        // The emitted store value is ignored; the current detail is rebound instead, and a null
        // detail stops at bindDetail's guard.
        LiveDataBinder.observe(this, selfChallenge) {
            bindDetail(viewModel.challengeSubDetail.value)
        }
    }

    override fun onInitialize() {
        super.onInitialize()
        root.setOnClickListener { onRootClick(it) }
        ClickBinder.onClick(root.findViewById<Button>(R.id.btn_diary)) {
            // A click does nothing until the detail has an id and userChallengeInfo. A missing
            // info id is passed as an empty string, and the id list is copied into an ArrayList.
            val id = viewModel.challengeSubDetail.value?.id ?: return@onClick
            viewModel.challengeSubDetail.value?.userChallengeInfo?.also {
                ChallengeRouter.openDiary(id, it.id ?: "", it.userChallengeId?.let { arr ->
                    ArrayList(arr)
                }, activity)
            }
        }
    }

    private fun onRootClick(view: View) {
        return
    }

    private fun bindDetail(bean: ChallengeSubDetail?) {
        bean ?: return

        // A store with no value counts as not ongoing.
        val isOnGoing = selfChallenge.value?.onGoing ?: false

        val isPublish = selfChallenge.value?.info?.id == bean.id
        val challengedMsgId = bean.userChallengeInfo?.id
        // The diary button appears only when a previous run exists, meaning userChallengeInfo has
        // a non-empty id.
        val isContinuChallenge = !challengedMsgId.isNullOrEmpty()

        root.findViewById<Button>(R.id.btn_diary).visibility = if (isContinuChallenge) {
            View.VISIBLE
        } else {
            View.GONE
        }

        // The day label appears only when the ongoing challenge is this one. Otherwise the label
        // is chosen by isAlbum and by whether a previous run exists.
        if (isOnGoing && isPublish) {
            val daySigned = bean.let {
                // The !! holds because isOnGoing can only be true when the store has a value.
                val self = selfChallenge.value!!
                self.detail?.daySigned ?: false
            }

            root.findViewById<Button>(R.id.btn_start).also {
                // When today is already signed, the button is marked selected, gets the
                // disabled-looking background and shows the done label.
                it.isSelected = daySigned
                it.setBackgroundResource(if (daySigned) R.drawable.base_shape_btn_positive2_disable else R.drawable.base_bg_positive2_btn)
                it.text = if (daySigned) getDayBtnStartDoneLabel(bean) else getDayBtnStartLabel(bean)
            }

        } else {
            root.findViewById<Button>(R.id.btn_start).also {
                it.setBackgroundResource(R.drawable.base_bg_positive2_btn)
                if (bean.isAlbum) {
                    it.text = if (isContinuChallenge) "重新开启" else "开启纪念册"
                } else {
                    it.text = if (isContinuChallenge) "重新挑战" else "开启打卡挑战"
                }
            }
        }
    }

    /**
     * This labels the next day to sign. For example, challengedDays 4 gives "Day.5". Missing info
     * counts as 0 and gives "Day.1". When type equals 3 the word after the day differs.
     */
    private fun getDayBtnStartLabel(detail: ChallengeSubDetail?): String {
        val dayNo = detail?.userChallengeInfo?.challengedDays ?: 0
        val isTraining = detail?.type == 3
        return "Day.${dayNo + 1} ${if (isTraining) "训练" else "打卡"}"
    }

    /**
     * Unlike the start label, the count is used as is: challengedDays 5 gives "Day.5".
     */
    private fun getDayBtnStartDoneLabel(detail: ChallengeSubDetail?): String {
        val dayNo = detail?.userChallengeInfo?.challengedDays ?: 0
        val isTraining = detail?.type == 3
        return "Day.$dayNo ${if (isTraining) "已完成" else "打卡完成"}"
    }

}
