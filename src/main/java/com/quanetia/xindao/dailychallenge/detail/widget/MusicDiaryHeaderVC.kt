/*
 * Shows a header card for today's music diary entry from the NoteDetailVM daily list. It starts
 * hidden and appears only when the list holds an entry signed today that has no message id yet.
 * Tapping the cover forwards to the sign button, which finds the entry for the day after the
 * user's challenged days and passes its id to DailyChallengePath.userAlbumPath.
 */
package com.quanetia.xindao.dailychallenge.detail.widget

import com.quanetia.xindao.feature.base.ui.KodeinViewElement
import com.quanetia.cookielib.getViewModel
import com.quanetia.cookielib.observeData
import com.quanetia.ui.bindClick
import com.quanetia.util.dpToPxRounded
import com.quanetia.xindao.dailychallenge.R
import com.quanetia.xindao.dailychallenge.detail.NoteDetailVM
import com.quanetia.xindao.entity.challenge.ChallengeDailyInfo
import com.quanetia.xindao.feature.base.ui.vc.BaseViewController
import com.quanetia.xindao.feature.image.buildImageConfig
import com.quanetia.xindao.feature.image.loadImage
import com.quanetia.xindao.route.path.DailyChallengePath
import com.ruffian.library.widget.RImageView
import com.ruffian.library.widget.RTextView
import android.widget.TextView

/**
 * Des：音乐心声日记头
 */
class MusicDiaryHeaderVC(parent: KodeinViewElement) :
    BaseViewController(parent, com.quanetia.xindao.dailychallenge.R.layout.mdr_dailychallenge_vc_note_diary_header) {

    /**
     * Resolved lazily from the owner, so it is first fetched when a click handler or the list
     * observer reads it.
     */
    private val viewModel: NoteDetailVM by lazy { getViewModel(getOwner(), NoteDetailVM::class.java) }

    override fun onInitViews() {
        super.onInitViews()
        // Kept hidden until the daily-list observer finds a qualifying entry.
        hideView()

        // Tapping the cover behaves like tapping the sign button
        getRootView().findViewById<RImageView>(R.id.iv_diary_cover).bindClick {
            getRootView().findViewById<RTextView>(R.id.btn_gosign).performClick()
        }

        getRootView().findViewById<RTextView>(R.id.btn_gosign).bindClick {
            // A missing challenge info counts as 0 days, so with 3 challenged days the lookup
            // below wants dayNo 4, and with none it wants dayNo 1.
            val dayNum = viewModel.challengeDetail.value.userChallengeInfo?.challengedDays ?: 0
            val dailyInfo = viewModel.dailyList.value?.firstOrNull {
                it.dayNo == dayNum + 1
            }
            // A missing challenge id or matching daily entry is passed as an empty string rather
            // than skipping the call.
            DailyChallengePath.userAlbumPath(
                viewModel.challengeId() ?: "",
                viewModel.userId(),
                dailyInfo?.id ?: ""
            )
        }
    }

    override fun observeDailyList() {
        super.observeDailyList()
        observeData(this, viewModel.dailyList) { diaryList ->
            val diary = diaryList?.firstOrNull { it.todaySign }
            // A today-signed entry whose msgId is already set also hides the header, so it shows
            // only while that id is null or empty.
            if (diary == null || !diary.userDetailInfo?.msgId.isNullOrEmpty()) {
                hideView()
            } else {
                showView()
                bindDailyInfo(diary)
            }
        }
    }

    private fun bindDailyInfo(diary: ChallengeDailyInfo) {
        getRootView().findViewById<TextView>(R.id.tv_diary_dayno).text = diary.title

        getRootView().findViewById<TextView>(R.id.tv_diary_title).text = diary.detail


        // The cover is requested at 68 dp, converted to rounded pixels.
        getRootView().findViewById<RImageView>(R.id.iv_diary_cover)
            .loadImage((diary.musicDetailInfo?.coverImg).buildImageConfig(dpToPxRounded(68)))

        // Integer division by 60 truncates, so 150 gives "2分钟", any value under 60 gives "0分钟",
        // and a missing music detail also gives "0分钟".
        getRootView().findViewById<TextView>(R.id.tv_diary_duration).text =
            "${(diary.musicDetailInfo?.duration ?: 0) / 60}分钟"
    }
}
