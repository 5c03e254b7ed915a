/*
 * Shows a swipeable pager of music scenes with a BarrageFrag overlay and keeps playback in step
 * with the selected page. Loaded scenes fill the adapter and push the pager's current item into
 * currentPage, whose observer calls playScene. playScene updates the name and background, then
 * posts the scene to MusicPlaybackState.liveEvent unless matching music is already playing. Error,
 * play/pause and progress updates from MusicPlaybackState go to PlayStageListener and
 * CompleteProgressAction.
 */
package com.quanetia.xindao.bgmusic.scene

import android.view.View
import android.widget.ImageView
import app.state.MusicPlaybackState
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lzx.starrysky.manager.PlaybackStage
import com.quanetia.cookielib.getViewModel
import com.quanetia.cookielib.makeGone
import com.quanetia.cookielib.observe
import com.quanetia.ui.onClick
import com.quanetia.xindao.bgmusic.R
import com.quanetia.xindao.entity.group.EnvSceneBean
import com.quanetia.xindao.feature.base.ui.act.BaseActivity
import com.quanetia.xindao.feature.image.loadImage
import com.quanetia.xindao.route.util.logEvent
import kotlinx.android.synthetic.main.mdr_bgmusic_act_scene.*

/**
 * 音乐场景：左右滑动切换场景，播放场景音乐，上方飘弹幕（BarrageFrag）
 */
@Route(path = "/bgmusic/music_scene")
class MusicSceneAct : BaseActivity() {

    val viewModel by lazy { getViewModel(MusicSceneVM::class.java) }

    // showMusicError and waitMusicLoading fill these two fields as a pair right before invoking
    // UpdateLayoutsAction with this activity.
    var layoutToShow: View? = null
    var layoutToHide: View? = null

    private val sceneAdapter = SceneAdapter()

    override val layoutId: Int
        get() = R.layout.mdr_bgmusic_act_scene

    override fun initView() {
        vp_scene.adapter = sceneAdapter
        vp_scene.registerOnPageChangeCallback(PageChangeListener(this))
        // After recreation the fragment manager already holds the restored BarrageFrag, so adding
        // one only when none is found avoids a duplicate. commitNow attaches it synchronously.
        if (supportFragmentManager.findFragmentById(R.id.fl_barrage) == null) {
            supportFragmentManager.beginTransaction().replace(R.id.fl_barrage, BarrageFrag()).commitNow()
        }
        iv_input.onClick { viewModel.inputEvent.post(true) }
        // Only a current false becomes true, so true or no value hides the barrage. The store
        // starts at true, so the first tap hides it.
        iv_barrage.onClick { viewModel.barrageVisible.update(viewModel.barrageVisible.value == false) }
    }

    override fun observeViewModel() {
        observe(viewModel.scenes) {
            sceneAdapter.setList(it)
            // Pushes the pager's current item so the currentPage observer below plays it from the
            // new list.
            viewModel.currentPage.update(vp_scene.currentItem)
        }
        observe(viewModel.currentPage) { playScene(it) }
        val stageListener = PlayStageListener(this)
        observe(MusicPlaybackState.musicError) { stageListener.onPlaybackStageChange(PlaybackStage("ERROR")) }
        observe(MusicPlaybackState.musicStat) { stageListener.onPlaybackStageChange(PlaybackStage(if (it) "PLAYING" else "PAUSED")) }
        observe(MusicPlaybackState.musicProgress) {
            // Completion needs a positive second value, so a report of (0, 0) never counts as
            // finished, while (180, 180) does.
            if (it.second > 0 && it.first >= it.second) CompleteProgressAction(this)()
        }
    }

    override fun initData() {
        viewModel.loadScenes()
    }

    /** The scene already playing (same music link) keeps playing; another one starts. */
    private fun playScene(position: Int) {
        // Returns when scenes are not loaded yet or the position is out of range.
        val scene = sceneAdapter.data.getOrNull(position) ?: return
        tv_name.text = scene.name
        reloadBg()
        val playing = MusicPlaybackState.liveMusic
        // Only music tagged 0, the same tag this method posts, whose link matches this scene
        // counts as already playing. In that case it keeps playing and nothing is posted or
        // logged.
        if (playing?.first == 0 && SameMusicLinkPredicate(scene)(playing.second)) return
        waitMusicLoading()
        MusicPlaybackState.liveEvent.post(0 to scene)
        logEvent("YYJM0001", PutMusicNameAction(scene))
    }

    fun reloadBg() {
        // Takes the scene from the pager's current item, not from a passed position.
        val scene = sceneAdapter.data.getOrNull(vp_scene.currentItem) ?: return
        iv_bg.loadImage(scene.bgImg)
    }

    fun progressComplete() {
        OpenDailyTaskRouter()()
    }

    // The flag is stored into barrageVisible unchanged, so true shows the barrage.
    fun disableFlag(flag: Boolean) {
        viewModel.barrageVisible.update(flag)
    }

    fun showMusicError() {
        layoutToShow = tv_error
        layoutToHide = pb_loading
        UpdateLayoutsAction(this)()
    }

    fun waitMusicLoading() {
        layoutToShow = pb_loading
        layoutToHide = tv_error
        UpdateLayoutsAction(this)()
    }

    fun hideMusicLoading() {
        // Only hides the spinner; the error view keeps its current state.
        pb_loading.makeGone()
    }

    private class SceneAdapter : BaseQuickAdapter<EnvSceneBean, BaseViewHolder>(R.layout.mdr_bgmusic_item_scene) {
        override fun convert(holder: BaseViewHolder, item: EnvSceneBean) {
            // Prefers the dynamic image and falls back to the background image.
            holder.getView<ImageView>(R.id.iv_scene).loadImage(item.dynamicImg ?: item.bgImg)
        }
    }
}
