/*
 * Shows a header card for the daily entry signed today and offers a button to go sign. It observes
 * dailyList on the activity-scoped NoteDetailVM. The card shows only when an entry flagged
 * todaySign exists and its userDetailInfo has no msgId, and then fills the title, text, cover and
 * duration from that entry. Otherwise the card hides. A tap on the cover is forwarded to the sign
 * button, which finds the next day's entry and routes with its id.
 */
package com.quanetia.xindao.dailychallenge.detail

import android.widget.TextView
import com.quanetia.cookielib.LiveDataBinder
import com.quanetia.ui.ClickBinder
import com.quanetia.util.DimenUtils
import com.quanetia.xindao.dailychallenge.R
import com.quanetia.xindao.entity.challenge.ChallengeDailyInfo
import com.quanetia.xindao.feature.base.ui.IViewHost
import com.quanetia.xindao.feature.base.ui.vc.BaseViewController
import com.quanetia.xindao.feature.image.ImageLoader
import com.quanetia.xindao.route.path.ChallengeRouter
import com.ruffian.library.widget.RImageView
import com.ruffian.library.widget.RTextView

class MusicDiaryHeaderVC(parent: IViewHost) :
    BaseViewController(parent, R.layout.mdr_dailychallenge_vc_note_diary_header) {

    /**
     * The view model is fetched lazily with the activity as scope, so this controller shares one
     * instance with other controllers in that activity.
     */
    private val noteDetail: NoteDetailVM by lazy { LiveDataBinder.getViewModel(activity, NoteDetailVM::class.java) }

    override fun onViewReady() {
        super.onViewReady()
        LiveDataBinder.observe(this, noteDetail.dailyList) {
            // Only the first entry flagged todaySign is considered.
            val daySigned = it?.firstOrNull { it.todaySign }
            val diaryId = daySigned?.userDetailInfo?.msgId

            if (daySigned != null && diaryId.isNullOrEmpty()) {
                show()
                bindDiary(daySigned)
            } else {
                hide()
            }
        }
    }

    override fun onInitialize() {
        super.onInitialize()
        // The card stays hidden until the dailyList observer decides.
        hide()
        ClickBinder.onClick(root.findViewById<RImageView>(R.id.iv_diary_cover)) {
            root.findViewById<RTextView>(R.id.btn_gosign).performClick()
        }

        ClickBinder.onClick(root.findViewById<RTextView>(R.id.btn_gosign)) {
            // The !! needs challengeSubDetail to be loaded before the tap. For example,
            // challengedDays 2 looks up the entry with dayNo 3. If no entry is found, an empty day
            // id is sent.
            val dayNo = noteDetail.challengeSubDetail.value!!.userChallengeInfo?.challengedDays ?: 0
            val dayInfo = noteDetail.dailyList.value?.firstOrNull { it.dayNo == dayNo + 1 }
            val dayId = dayInfo?.id ?: ""
            ChallengeRouter.goSign(
                noteDetail.challengeId ?: "",
                noteDetail.userChallengeId,
                dayId
            )
        }
    }

    private fun bindDiary(daySigned: ChallengeDailyInfo) {
        root.findViewById<TextView>(R.id.tv_diary_dayno).text = daySigned.title
        root.findViewById<TextView>(R.id.tv_diary_title).text = daySigned.detail
        root.findViewById<RImageView>(R.id.iv_diary_cover).also {
            val coverUrl = daySigned.musicDetailInfo?.coverImg
            // The cover URL is resized to 68dp converted to pixels.
            ImageLoader.load(it, ImageLoader.resizeUrl(coverUrl, DimenUtils.dp2px(68)))
        }
        root.findViewById<TextView>(R.id.tv_diary_duration).also {
            val second = daySigned.musicDetailInfo?.duration ?: 0
            // Integer division drops the remainder: 150 seconds shows 2, and anything under 60
            // shows 0.
            val min = second / 60
            it.text = "${min}分钟"
        }
    }
}
