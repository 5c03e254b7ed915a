/*
 * Fragment that drives a fire-level animation, a publish/refresh button, score animations and
 * eight FrameLayout slots, each hosting an RsnMenVC. The button animation follows
 * viewModel.loadingState, and it shows the publish state only when the page is neither loading nor
 * in error. lastRsnInfo updates the publish state and, when the pager is at position 0, the fire
 * level. Returning to pager position 0 replays the fire and score animations. lastFire and fireJob
 * together decide whether a level change plays an upgrade transition, and menVC caches controllers
 * by slot index until onDestroyView destroys them.
 */
package com.quanetia.xindao.resonance.frag

import android.os.Bundle
import android.util.SparseArray
import android.view.View
import android.widget.FrameLayout
import androidx.core.util.forEach
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.quanetia.cookielib.getViewModel
import com.quanetia.cookielib.makeGone
import com.quanetia.cookielib.makeVisible
import com.quanetia.cookielib.onDefense
import com.quanetia.loading.LoadingStatus
import com.quanetia.ui.onClick
import com.quanetia.xindao.entity.resonance.LatestResonancesResp
import com.quanetia.xindao.feature.base.ui.frag.BaseFrag
import com.quanetia.xindao.feature.base.ui.vc.BaseViewController
import com.quanetia.xindao.feature.base.viewmodel.HomeNavPagerVM
import com.quanetia.xindao.feature.base.widget.popu.GuidePop
import com.quanetia.xindao.resonance.R
import com.quanetia.xindao.route.path.RouteNavigator
import com.quanetia.xindao.route.util.isValidResonance
import com.quanetia.xindao.route.util.lastRsnInfo
import com.quanetia.xindao.route.util.trackEvent
import kotlinx.android.synthetic.main.mdr_resonance_frag_men_layout.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RsnMenLayoutFrag : BaseFrag() {

    private val viewModel by lazy { hostActivity.getViewModel(RsnPageVM::class.java) }

    private val pagerVM by lazy { hostActivity.getViewModel(HomeNavPagerVM::class.java) }

    /**
     * Keyed by slot index 0–7, so repeated initMenVC calls reuse the same controller per slot
     * instead of creating another.
     */
    private val menVC by lazy { SparseArray<BaseViewController>() }

    override val layoutId: Int
        get() = R.layout.mdr_resonance_frag_men_layout

    /**
     * Stays null until the first showFire call, so the first level shown never plays the upgrade
     * transition.
     */
    private var lastFire: Int? = null

    private var scoreJob: Job? = null

    private var fireJob: Job? = null

    private fun checkShowGuide() {
        val guide = hostActivity.intent?.getIntExtra("extras_guide", 0) ?: 0
        // Values 0 and 1 exit here, and only 2 shows the popup; any larger value launches the
        // coroutine but shows nothing.
        if (guide <= 1) return

        lifecycleScope.launch {
            delay(300)
            // If the fragment left RESUMED during the 300 ms wait, the extra is kept, so the next
            // onResume tries again.
            if (!lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) return@launch

            if (guide == 2) {
                GuidePop(this@RsnMenLayoutFrag).show(asi_pop_empty)
                // Removing the extra after showing stops later resumes from showing the guide
                // again.
                hostActivity.intent?.removeExtra("extras_guide")
            }
        }
    }

    override fun onResume() {
        super.onResume()
        checkShowGuide()
    }

    override fun initRootView(view: View, savedInstanceState: Bundle?) {
        super.initRootView(view, savedInstanceState)

        click_fire.setOnClickListener {
            if (isAdded) {
                RouteNavigator.checkAndRun(hostActivity) {
                    RouteNavigator.toRsnBegin(activity = activity)
                }
            }
        }

        asi_pop_empty.onClick {
            if (isAdded) {
                // Error retries the home request, SHOW ignores taps while loading, and any other
                // status navigates; the tracking event below fires even when the fragment is not
                // added.
                when (viewModel.loadingState.value?.status) {
                    LoadingStatus.ERROR -> viewModel.requestHome()
                    LoadingStatus.SHOW -> {}
                    else -> RouteNavigator.checkAndRun(hostActivity) {
                        RouteNavigator.toRsnBegin(activity = activity)
                    }
                }
            }
            trackEvent("GH0002")
        }
    }

    override fun initData(view: View, savedInstanceState: Bundle?) {
        super.initData(view, savedInstanceState)

        onDefense(viewModel.loadingState) {
            when (it.status) {
                LoadingStatus.ERROR -> asi_pop_empty.playPag("resonance/rsn_refresh.pag")
                // While loading without the refreshing flag, the current animation is left
                // unchanged.
                LoadingStatus.SHOW -> if (viewModel.refreshing.get()) {
                    asi_pop_empty.playPag("resonance/rsn_refreshing.pag")
                }
                else -> showPublishState(lastRsnInfo.value)
            }
        }

        onDefense(pagerVM.pagerPosition) {
            if (it == 0) {
                showFire(lastRsnInfo.value)
                showFireLevelup()
            }
        }

        onDefense(lastRsnInfo) { data: LatestResonancesResp? ->
            if (activity?.isFinishing != false) return@onDefense
            showPublishState(data)
            if (pagerVM.pagerPosition.value == 0) {
                showFire(data)
            }
        }

        initMenVC()
    }

    private fun showPublishState(resp: LatestResonancesResp?) {
        // the loading and error animations take precedence over the publish button
        if (viewModel.loadingState.value?.status != LoadingStatus.SHOW &&
            viewModel.loadingState.value?.status != LoadingStatus.ERROR
        ) {
            if (resp.isValidResonance()) {
                asi_pop_empty.playPag("resonance/rsn_btn_publish.pag")
            } else {
                asi_pop_empty.playPag("resonance/rsn_btn_publish_valid.pag")
            }
        }
    }

    private fun showFire(last: LatestResonancesResp?) {
        // With firedCounter 16 on a valid resonance, the first branch gives level 4; a missing
        // response counts as 0 but still falls to level 0 via the invalid check.
        val fire = when {
            // Fire level comes from firedCounter on a valid resonance: above 14 gives 4, 10–14 gives
            // 3, 5–9 gives 2, 0–4 gives 1, and an invalid one gives 0. For example, 12 gives level
            // 3.
            last.isValidResonance() && (last?.firedCounter ?: 0) > 14 -> 4
            last.isValidResonance() && (last?.firedCounter ?: 0) > 9 -> 3
            last.isValidResonance() && (last?.firedCounter ?: 0) > 4 -> 2
            !last.isValidResonance() -> 0
            else -> 1
        }
        // Upgrade path: for example, lastFire 2 and new level 4 plays the transition, then after
        // 1300 ms clears it and shows rsn_fire_4. lastFire is set at once, so a further rise
        // during the wait restarts the job.
        if (lastFire != null && fire > lastFire!!) {
            lastFire = fire
            asi_fire_upgrade.makeVisible()
            asi_fire_upgrade.playSvga("resonance/cover_dismiss.svga")
            fireJob?.cancel()
            fireJob = lifecycleScope.launch {
                delay(1300)
                asi_fire_upgrade.setImageResource(0)
                asi_fire_upgrade.makeGone()
                asi_fire.playSvga("resonance/rsn_fire_$fire.svga")
            }
        } else {
            // While an upgrade job runs, equal or lower levels are ignored and lastFire is not
            // updated, so the pending transition is not interrupted.
            if (fireJob?.isActive != true) {
                lastFire = fire
                asi_fire.playSvga("resonance/rsn_fire_$fire.svga")
            }
        }
    }

    private fun showFireLevelup() {
        if (viewModel.scores.isEmpty()) return

        // Cancelling first prevents two score sequences from overlapping on anim_fire.
        scoreJob?.cancel()
        scoreJob = lifecycleScope.launch {
            // Each of the size iterations reads the current first score, with 500 ms between
            // plays; a score above 1 selects fire_score_2, otherwise fire_score_1.
            repeat(viewModel.scores.size) {
                withContext(Dispatchers.Main) {
                    viewModel.scores.firstOrNull()?.apply {
                        val res = if (this > 1) "pray/fire_score_2.svga" else "pray/fire_score_1.svga"
                        anim_fire.playSvga(res)
                    }
                }
                delay(500)
            }
        }
    }

    override fun onDestroyView() {
        // Controllers are destroyed and the cache cleared so the next view gets fresh controllers
        // bound to its new layouts.
        menVC.forEach { _, vc -> vc.destroy() }
        menVC.clear()
        super.onDestroyView()
    }

    private fun initMenVC() {
        // Attachment is deferred until the lifecycle is at least CREATED.
        lifecycleScope.launchWhenCreated {
            val layouts = menLayout
            for (idx in 0 until layouts.size) {
                // The slot at index idx reuses its cached controller or creates and stores one
                // built with that index, then attaches it to the layout.
                val layout = layouts[idx]
                (menVC[idx] ?: RsnMenVC(this@RsnMenLayoutFrag, idx).also { menVC.put(idx, it) }).attachTo(layout)
            }
        }
    }

    /**
     * Builds a fresh list on each access, and its order defines the slot indices 0–7 used by
     * menVC.
     */
    private val menLayout: ArrayList<FrameLayout>
        get() = arrayListOf(
            fl_men1,
            fl_men2,
            fl_men3,
            fl_men4,
            fl_men5,
            fl_men6,
            fl_men7,
            fl_men8,
        )
}
