/*
 * Shows a timed, rotating background scene for a chat group and keeps the group's background music
 * in step with it, with an optional challenge background laid over it. Three observers drive it.
 * Chat-group updates set `startTime` and either pin a special scene or restart the rotation.
 * Group-info updates attach or detach the challenge view controller. Config updates restart the
 * rotation. `changeScene` runs one coroutine in `job` that derives the current scene from server
 * time elapsed since `startTime`, then advances one scene per cycle. Music is stopped when the
 * view is destroyed, or on pause while the activity is finishing.
 */
package com.quanetia.xindao.tpisland.chat.bgm

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.lifecycleScope
import app.state.MusicPlaybackState
import com.alibaba.android.arouter.launcher.ARouter
import com.quanetia.cookielib.livedata.Store
import com.quanetia.cookielib.newObserve
import com.quanetia.cookielib.obtainViewModel
import com.quanetia.cookielib.toColorOr
import com.quanetia.widgets.svga.AssetsSVGAImageView
import com.quanetia.widgets.svga.isShowing
import com.quanetia.widgets.svga.loadSvgaUrl
import com.quanetia.xindao.entity.group.EnvSceneBean
import com.quanetia.xindao.entity.group.EnvSceneMeta
import com.quanetia.xindao.entity.group.GroupConfMeta
import com.quanetia.xindao.feature.base.ui.frag.BaseFrag
import com.quanetia.xindao.feature.base.ui.vc.BaseViewController
import com.quanetia.xindao.feature.image.loadImage
import com.quanetia.xindao.im.chat.component.ChatGroupComponent
import com.quanetia.xindao.route.router.base.ViewControllerProvider
import com.quanetia.xindao.route.util.getAppKodein
import com.quanetia.xindao.tpisland.chat.R
import com.quanetia.xindao.tpisland.chat.TpIslandChatVM
import com.tencent.imsdk.v2.V2TIMManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.kodein.di.instance

class BgMusicFrag : BaseFrag() {

    private val viewModel by lazy {
        hostActivity.obtainViewModel(TpIslandChatVM::class.java)
    }

    /**
     * Scene configuration from the DI container under this tag; every new value restarts the
     * rotation.
     */
    private val groupConf: Store<GroupConfMeta> by getAppKodein().instance(tag = "float_island_conf")
    private var job: Job? = null
    /**
     * Starts at -1 so the first emission with a non-negative time never matches and always runs
     * the scene logic.
     */
    private var startTime = -1L
    private var curIndex = 0
    /**
     * Remembered background used to decide whether an SVGA load should play the transition
     * overlay.
     */
    private var lastBg: String? = null
    private var lastScene: EnvSceneBean? = null
    private var lastGroup: ChatGroupComponent? = null

    /**
     * Built only on first access, so `isInitialized()` below can detach without creating it.
     */
    private val challengeBgVCGen: Lazy<BaseViewController> = lazy {
        val path = "/daily_challenge/vc_chatBg"
        val provider = if (path.isEmpty()) {
            null
        } else {
            ARouter.getInstance().build(path).navigation() as ViewControllerProvider
        }
        provider!!.create(this) as BaseViewController
    }

    override val layoutId: Int
        get() = R.layout.mdr_tpislandchat_frag_music

    override fun onViewCreatedHook(view: View, savedInstanceState: Bundle?) {
        super.onViewCreatedHook(view, savedInstanceState)
        newObserve(viewModel.chatGroup) {
            // Switching to a different group forgets the previous background and scene, so no
            // transition plays across groups.
            if (lastGroup?.id != it?.id) {
                lastGroup = it
                lastBg = null
                lastScene = null
            }

            // status 2 has no start time, status 3 prefers the time given in milliseconds
            val time = when (it.status) {
                2 -> 0L
                3 -> if (it.timeMillis == null) it.time else it.timeMillis!! / 1000L
                else -> it.time
            } ?: 0L

            // Same start time and same scene id means the running rotation is still correct, so it
            // is left alone.
            if (time == startTime) {
                if (getCurrentMeta()?.id == it.sceneId) {
                    return@newObserve
                }
            }

            startTime = time

            // Status 2 pins the type-4 special scene whose id matches `envType` and cancels the
            // rotation. If none matches, it falls through to the normal cycle.
            if (it.status == 2) {
                val meta = groupConf.value?.specialSceneList?.firstOrNull { s ->
                    s.type == 4
                }

                val scene = meta?.stateList?.firstOrNull { s ->
                    s.id == it.envType
                }

                if (scene != null) {
                    job?.cancel()
                    showScene(scene)
                    playMusic(scene)
                    return@newObserve
                }
            }
            changeScene()
        }
        newObserve(viewModel.groupInfo) {
            // A challenge id hands the background to the routed view controller inside
            // `fl_challenge`. Without one it is detached and the last scene is redrawn.
            if (!it?.challengeId.isNullOrEmpty()) {
                val bundle = Bundle().apply {
                    putString("extras_arg", it?.challengeId)
                    putString("extras_data", it?.weather)
                }
                challengeBgVCGen.value.putAllArgs(bundle)
                challengeBgVCGen.value.attachTo(requireView().findViewById<FrameLayout>(R.id.fl_challenge))
            } else {
                if (challengeBgVCGen.isInitialized()) {
                    challengeBgVCGen.value.detach()
                }
                showScene(lastScene)
            }
        }
        newObserve(groupConf) {
            changeScene()
        }
    }

    private fun changeScene() {
        job?.cancel()
        // `!= false` also stops here when the fragment has no activity.
        if (activity?.isFinishing != false) return
        job = lifecycleScope.launch {
            // Elapsed seconds; with `cycleTime` 300 (the 5-minute default), diff 700 and 3 scenes,
            // index is 2, so scene 2 shows, and the next switch comes after 300 - 100 = 200
            // seconds.
            val diff = getServerTime() - startTime

            val cycleTime = (getCurrentMeta()?.cycleTime ?: 5) * 60L
            val delayTime = cycleTime - (diff % cycleTime)

            val index = diff / cycleTime
            curIndex = (index % getSceneCount()).toInt()

            var scene = getCurrentMeta()?.stateList?.getOrNull(curIndex)

            withContext(Dispatchers.Main) {
                showScene(scene)
            }

            playMusic(scene)

            delay((if (delayTime <= 0) cycleTime else delayTime) * 1000)

            // Meta is re-read each step so config changes apply, and `getSceneCount` is at least
            // 1, so the modulo never divides by zero.
            while (isActive) {
                curIndex = (curIndex + 1) % getSceneCount()
                scene = getCurrentMeta()?.stateList?.getOrNull(curIndex)

                withContext(Dispatchers.Main) {
                    showScene(scene)
                }

                playMusic(scene)

                delay(cycleTime * 1000)
            }
        }
    }

    private fun showScene(scene: EnvSceneBean?) {
        // In a challenge group the scene image is cleared and nothing is drawn. Otherwise the
        // placeholder color is set before any image loads.
        if (clearChallengeBg()) return
        requireView().findViewById<AssetsSVGAImageView>(R.id.bgm_scene)
            .setBackgroundColor(getBgHolderColor())
        if (scene == null) return
        lastScene = scene

        if (scene.dynamicImg.isNullOrEmpty()) {
            requireView().findViewById<AssetsSVGAImageView>(R.id.bgm_scene).loadImageUrl {
                loadImage(scene.bgImg)
            }
            rememberBg(scene.bgImg)
        } else {
            // A transition plays only when a previous background exists and the new animation
            // differs from it, triggered when the SVGA callback reports 0.
            val isTransitions = !lastBg.isNullOrEmpty() && scene.dynamicImg != lastBg


            requireView().findViewById<AssetsSVGAImageView>(R.id.bgm_scene).loadSvgaUrl(scene.dynamicImg) {
                if (isTransitions && it == 0) playTransitionsAndClear()
            }
            rememberBg((scene.dynamicImg))

        }
    }

    /**
     * Reports whether the group has a challenge id, clearing the scene image as a side effect when
     * it does.
     */
    private fun clearChallengeBg(): Boolean {
        if (isChallengeGroup()) {
            requireView().findViewById<AssetsSVGAImageView>(R.id.bgm_scene).setImageResource(0)
        }
        return isChallengeGroup()
    }

    private fun rememberBg(bg: String?) {
        if (bg == null) return
        lastBg = bg
    }

    /**
     * Plays the asset animation on the overlay view and clears it again after 3.6 seconds.
     */
    private fun playTransitionsAndClear() {
        requireView().findViewById<AssetsSVGAImageView>(R.id.bgm_transition)
            .playAssets("sail/bg_sail_changed.svga")
        lifecycleScope.launch {
            delay(3600)
            withContext(Dispatchers.Main) {
                requireView().findViewById<AssetsSVGAImageView>(R.id.bgm_transition)
                    .setImageResource(0)
            }
        }
    }

    private fun playMusic(scene: EnvSceneBean?) {
        if (activity?.isFinishing != false) return

        if (scene == null) return

        // The stored pair's first value is kept, defaulting to true when nothing is recorded. The
        // scene is saved with it, and an event with code 0 is posted only when that value is true.
        val isLoading = viewModel.bgmHelper().playRecord()?.get()?.first ?: true
        viewModel.bgmHelper().playRecord()?.set(Pair(isLoading, scene))

        if (isLoading) {
            MusicPlaybackState.chatEvent.post(Triple(0, scene, 2))
        }
    }

    /**
     * Cancels the rotation and posts code 2 with the currently playing scene, if one is known.
     */
    private fun stopMusic() {
        job?.cancel()
        if (MusicPlaybackState.chatMusicPlaying) {
            val scene = MusicPlaybackState.chatMusic?.second
            if (scene != null) MusicPlaybackState.chatEvent.post(Triple(2, scene, 2))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        stopMusic()
    }

    override fun onPause() {
        super.onPause()
        // A pause alone keeps the music; it stops only when the activity is finishing or gone.
        if (activity?.isFinishing != false) {
            stopMusic()
        }
    }

    override fun onResume() {
        super.onResume()
        if (activity?.isFinishing != false) return

        // Redraws the last scene if the scene view stopped showing while paused.
        if (!requireView().findViewById<AssetsSVGAImageView>(R.id.bgm_scene).isShowing()) {
            showScene(lastScene)
        }
    }

    /**
     * A missing or empty state list counts as 1 scene.
     */
    private fun getSceneCount(): Int = getCurrentMeta()?.stateList?.size?.takeIf { it > 0 } ?: 1

    private fun getServerTime(): Long = V2TIMManager.getInstance().serverTime

    /**
     * Looks up the meta by the group's current `sceneId`; it is null when there is no id.
     */
    private fun getCurrentMeta(): EnvSceneMeta? {
        val sceneId = viewModel.chatGroup.value?.sceneId
        if (sceneId.isNullOrEmpty()) return null
        return groupConf.value?.getSceneById(sceneId)
    }

    /**
     * Falls back to 0xFF424242 when the meta or its color is missing.
     */
    private fun getBgHolderColor(): Int = getCurrentMeta()?.bgColor.toColorOr(0xFF424242.toInt())

    private fun isChallengeGroup() = !viewModel.groupInfo.value?.challengeId.isNullOrEmpty()
}
