/*
 * Shows one day of a music daily challenge and reports listening time for it. initData reads the
 * music, note and daily ids from the intent and passes them to ChallengeMusicVM. It then renders
 * the view model's daily and challenge info, plus the shared MusicPlaybackState streams for
 * playing, looping and progress. Click handlers route to signing, the diary, challenge detail or
 * the document dialog, or emit play/pause events on MusicPlaybackState.chatMusicEvent when the day
 * is unlocked. From onResume, a coroutine counts seconds and asks the view model to report
 * training once the count reaches two minutes.
 */
package com.quanetia.xindao.dailychallenge.music

import android.graphics.Color
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.cookielib.livedata.Store
import com.quanetia.cookielib.makeGone
import com.quanetia.cookielib.makeVisible
import com.quanetia.cookielib.observe
import com.quanetia.cookielib.observeSafe
import com.quanetia.ui.clickNoRepeat
import com.quanetia.ui.onLoginAction
import com.quanetia.ui.setStatusBar
import com.quanetia.util.ToastUtils
import com.quanetia.util.dipToPx
import com.quanetia.util.json.toJson
import com.quanetia.widgets.text.TextImageSizeView
import com.quanetia.xindao.dailychallenge.R
import com.quanetia.xindao.entity.challenge.MoodDailyChallengeBean
import com.quanetia.xindao.feature.base.ui.act.BaseActivity
import com.quanetia.xindao.feature.base.ui.dialog.showFromActivity
import com.quanetia.xindao.feature.base.utils.onBackPressedSafely
import com.quanetia.xindao.route.path.DailyChallengePath
import com.quanetia.xindao.route.path.MoodDiaryService
import com.quanetia.xindao.route.path.RouteNavigator
import com.quanetia.xindao.route.util.reportClick
import com.ruffian.library.widget.RTextView
import app.state.MusicPlaybackState
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import timber.log.Timber

@Route(path = "/daily_challenge/music")
class ChallengeMusicAct : BaseActivity() {

    private val viewModel: ChallengeMusicVM by lazy { getViewModel(ChallengeMusicVM::class.java) }

    /**
     * Read through on every access, so it always reflects the view model's current selfChallenge
     * store.
     */
    private val myChallenge: Store<MoodDailyChallengeBean>
        get() = viewModel.selfChallenge

    /**
     * Pads single-digit values with a leading zero, e.g. 5 gives "05" and 12 gives "12".
     */
    private fun Number.formatTwoDigits(): String =
        this.run { if (this.toInt() > 9) "$this" else "0${this.toString()}" }

    private var reportJob: Job? = null

    private var counter = 0
    /**
     * Threshold in seconds (120) before training is reported.
     */
    private val limitSec = 2 * 60

    private fun startReportJob() {
        // An already running job is kept, so repeated onResume calls don't start a second counter;
        // counter is never reset, so seconds accumulate across resumes.
        if (reportJob?.isActive == true) return
        reportJob?.cancel()
        reportJob = lifecycleScope.launchWhenCreated {
            if (isActive.not()) return@launchWhenCreated
            while (true) {
                delay(1000)
                counter++
                if (counter >= limitSec) {
                    // Passes true when btn_tosign is selected or not found, and false when it
                    // exists unselected; the button is selected whenever status is not 3. Once
                    // counter reaches 120, this runs on every later tick.
                    viewModel.reportTrain(findViewById<Button>(R.id.btn_tosign)?.let { !it.isSelected } != true)
                    // Pulls the counter back to 120 so it stays bounded while still past the
                    // threshold.
                    if (counter > 10000) {
                        counter = limitSec
                    }
                }
                if (isActive.not()) return@launchWhenCreated
            }
        }
    }

    override fun initData() {
        super.initData()
        val musicId = intent?.getStringExtra("extras_arg")
        val noteId = intent?.getStringExtra("extras_data")
        val dailyId = intent?.getStringExtra("extras_append")
        // noteId may be null, but a missing music or daily id closes the screen before any
        // observer is attached or the view model is loaded.
        if (musicId.isNullOrEmpty() || dailyId.isNullOrEmpty()) {
            ToastUtils.showText("获取音频数据出错,请稍后重试")
            finish()
            return
        }
        observe(this, MusicPlaybackState.musicPlaying) { isPlaying ->
            findViewById<ImageView>(R.id.btn_play).run {
                this.isSelected = isPlaying
                setImageResource(if (isPlaying) R.drawable.ic_music_btn_pause else R.drawable.ic_music_btn_play)
            }
        }
        observe(this, MusicPlaybackState.loopEnabled) { isSingle ->
            findViewById<ImageView>(R.id.btn_mode_repeat).run {
                this.isSelected = isSingle
                setImageResource(if (isSingle) R.drawable.ic_music_repeat_unlimit else R.drawable.ic_music_repeat_one)
            }
        }
        observeSafe(this, MusicPlaybackState.musicProgress) {
            Timber.d("music_progress $it")
            // Progress pair values are in milliseconds; e.g. (180000, 45000) gives 135 s, shown as
            // "02:15".
            val leftSec = (it.first - it.second) / 1000
            findViewById<TextImageSizeView>(R.id.tv_duration).text = "${(leftSec / 60).formatTwoDigits()}:${(leftSec % 60).formatTwoDigits()}"
        }
        observe(this, viewModel.dailyInfo) {
            findViewById<TextView>(R.id.tv_title).text = "Day.${it?.dayNo}${it?.detail}"
            // Duration is treated as seconds: 305 becomes "05:05", and a missing value shows
            // "00:00".
            val allTime = it?.musicDetailInfo?.duration ?: 0
            findViewById<TextImageSizeView>(R.id.tv_duration).text =
                "${(allTime / 60).formatTwoDigits()}:${(allTime % 60).formatTwoDigits()}"

            val isHave = (it?.totalCount ?: 0) > 0
            findViewById<TextView>(R.id.tv_amount).text = if (isHave) "${it?.totalCount}" else ""

            // The diary button appears only when the user's detail carries a msgId.
            val isDairy = !it?.userDetailInfo?.msgId.isNullOrEmpty()
            findViewById<RTextView>(R.id.btn_todiary).visibility = if (isDairy) View.VISIBLE else View.GONE

            findViewById<Button>(R.id.btn_tosign).run {
                // The sign button appears only when there is no diary entry and todaySign is true.
                visibility = if (!isDairy && it?.todaySign == true) View.VISIBLE else View.GONE
                // Unselected only at status 3, the one status for which the sign tap navigates
                // instead of showing a toast.
                isSelected = it?.userDetailInfo?.status != 3
            }

            // This unlock rule needs todaySign to be exactly true, as the play handler does.
            if (it?.dayNo == 1 ||
                (it?.userDetailInfo?.status in setOf(1, 3))
                || it?.todaySign == true || it?.daySigned == true
            ) {
                // Even when unlocked, the document icon needs non-empty document text.
                findViewById<ImageView>(R.id.btn_doc).run {
                    visibility = if (it?.musicDetailInfo?.document.isNullOrEmpty().not()) View.VISIBLE else View.GONE
                }
            } else {
                findViewById<ImageView>(R.id.btn_doc).run { makeGone() }
                // When the day is locked, it emits the same event the play handler sends when
                // btn_play is selected.
                MusicPlaybackState.chatMusic?.second?.let {
                    MusicPlaybackState.chatMusicEvent.emit(Triple(1, it.toJson(), 3))
                }
            }
        }
        observe(this, viewModel.challengeInfo) {
            with(findViewById<Button>(R.id.btn_start)) {
                val dailyInfo = it.dailyChallengeVO?.userChallengeInfo?.status
                // The start button is hidden only for challenge status 1 or 2.
                if (dailyInfo != 1 && dailyInfo != 2) {
                    makeVisible()
                } else makeGone()
            }
        }

        viewModel.initData(musicId, noteId, dailyId)
    }

    override fun initView() {
        super.initView()
        setStatusBar()
        findViewById<ImageView>(R.id.btn_close).clickNoRepeat { onBackPressedSafely() }
        findViewById<Button>(R.id.btn_tosign).clickNoRepeat {
            if (viewModel.dailyInfo.value?.userDetailInfo?.status == 3) {
                // The page is opened and this screen is finished inside the onRouteThen callback.
                RouteNavigator.onRouteThen(this) {
                    RouteNavigator.openPage(type = 1, activity = this)
                    this.finish()
                }
            } else {
                ToastUtils.showText("完成训练才能打卡")
            }
        }
        findViewById<RTextView>(R.id.btn_todiary).clickNoRepeat {
            viewModel.dailyInfo.value?.userDetailInfo?.let {
                it.msgId?.let { diaryId ->
                    MoodDiaryService.routeHome(diaryId)
                }
            }
        }
        findViewById<ImageView>(R.id.btn_mode_repeat).clickNoRepeat {
            MusicPlaybackState.loopEnabled.update(!it.isSelected)
        }
        findViewById<ImageView>(R.id.btn_play).clickNoRepeat {
            val info = viewModel.dailyInfo.value
            val detail = viewModel.challengeInfo.value
            // Only an explicit true todaySign counts as unlocked here; a null one blocks
            // playback.
            if (info?.dayNo == 1 || (info?.userDetailInfo?.status in setOf(1, 3))
                || info?.todaySign == true
            ) {
                // The first element is 1 while btn_play is selected (playing) and 0 otherwise.
                MusicPlaybackState.chatMusic?.second?.let { bean ->
                    MusicPlaybackState.chatMusicEvent.emit(
                        Triple(if (it.isSelected) 1 else 0, bean.toJson(), 3)
                    )
                }
            } else {
                when (detail.dailyChallengeVO?.userChallengeInfo?.status) {
                    1, 2 -> {
                        val sign = viewModel.signDayNo.value
                        // E.g. signDayNo 4 with todaySigned true and dayNo 5 shows the "tomorrow"
                        // toast; any other locked day asks to finish the previous one.
                        if (detail.dailyChallengeVO?.userChallengeInfo?.todaySigned == true && info?.dayNo == (sign ?: 0) + 1) {
                            ToastUtils.showText("明天就能解锁这个训练啦")
                        } else ToastUtils.showText("完成上一个就能解锁")
                    }
                    else -> ToastUtils.showText("请先开启训练")
                }
            }
        }
        findViewById<Button>(R.id.btn_start).clickNoRepeat {
            val myChallenge = myChallenge.value
            val isInChallenge = myChallenge?.onGoing ?: false
            val dayChallenge = myChallenge?.info
            val todayChallenge = viewModel.challengeInfo.value?.dailyChallengeVO
            // The user challenge id is passed only when the ongoing challenge is the same as this
            // day's challenge.
            val userChallengeId = if (dayChallenge?.id == todayChallenge?.id) dayChallenge?.userChallengeInfo?.id else null
            // A different ongoing challenge blocks starting this one and shows its guide text
            // instead.
            if (isInChallenge && dayChallenge?.id != todayChallenge?.id) {
                ToastUtils.showText(this.myChallenge.value?.guideText)
            } else if (todayChallenge != null) {
                DailyChallengePath.goChallengeDetail(
                    dailyChallengeId = todayChallenge.id,
                    userChallengeId = userChallengeId,
                    activity = this
                ) {
                    // Style 0 opens the user's own ongoing challenge, and 4 any other one.
                    withInt(
                        "extras_style",
                        if (dayChallenge?.id == todayChallenge.id) 0 else 4
                    )
                }
                // Finished right after routing so this screen is not left behind the detail page.
                finish()
            }
        }
        findViewById<ImageView>(R.id.iv_amount).clickNoRepeat {
            // Same threshold that leaves tv_amount blank: nothing happens at a count of zero.
            if (viewModel.dailyInfo.value?.totalCount ?: 0 > 0) {
                DailyChallengePath.goChallengeDaily2(dayId = viewModel.dailyId, noteId = viewModel.noteId)
                reportClick("DK0047")
            }
        }
        findViewById<ImageView>(R.id.btn_doc).clickNoRepeat {
            // A false result from onLoginAction stops the tap before the dialog.
            if (!onLoginAction()) return@clickNoRepeat
            // This checks musicInfo's document, not the musicDetailInfo used to show the icon.
            if (viewModel.musicInfo.value?.document != null) {
                MusicDocumentDialog().showFromActivity(this)
            }
        }
        // Shadow radius is 3.6 dp converted to pixels and capped at 24.
        findViewById<TextView>(R.id.tv_title).setShadowLayer(3.6f.dipToPx.coerceAtMost(24f), 0.5f, 0.5f, Color.parseColor("#99000000"))
        findViewById<TextImageSizeView>(R.id.tv_duration).setShadowLayer(3.6f.dipToPx.coerceAtMost(24f), 0.5f, 0.5f, Color.parseColor("#99000000"))
    }


    override fun onResume() {
        super.onResume()
        // Started here rather than in initData so it also runs after returning to the screen, with
        // the active-job guard preventing duplicates.
        startReportJob()
    }

    override val layoutId: Int
        get() = R.layout.mdr_dailychallenge_act_music

    override val pageId: Int
        get() = 11
}
