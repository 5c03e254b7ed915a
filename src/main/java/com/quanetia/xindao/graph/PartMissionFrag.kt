/*
 * Shows one scene mission card, picking from the host's graph data the mission whose type equals
 * this fragment's tag number. The treasure icon has three states: received, finished but not
 * collected, and unfinished. The title shows the finished and total task counts, and the card
 * breathes while the mission's latest finish time is newer than the stored one. Every graphData
 * emission re-picks the mission, re-renders the card and re-checks the animation. Opening the
 * details reads the stored time before saving the new one, and that order decides the dialog style
 * and stops the highlight.
 */
package com.quanetia.xindao.graph

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.view.View

import com.quanetia.animator.breath
import com.quanetia.cookielib.hide
import com.quanetia.cookielib.getViewModel
import com.quanetia.cookielib.observe
import com.quanetia.cookielib.toIntSafely
import com.quanetia.storage.readValue
import com.quanetia.storage.saveValue
import com.quanetia.ui.doClick
import com.quanetia.util.dp2px
import com.quanetia.util.dp2pxF
import com.quanetia.util.json.toJson
import com.quanetia.xindao.entity.graph.GraphSceneMissionBean
import com.quanetia.xindao.feature.base.ui.dialog.showSafely
import com.quanetia.xindao.feature.base.ui.frag.BaseFragment
import com.quanetia.xindao.route.key.StorageKeys
import com.quanetia.xindao.route.util.trackEvent

import kotlinx.android.synthetic.main.mdr_graph_frag_part_mission.*

/**
 * 场景任务卡片
 */
class PartMissionFrag : BaseFragment() {

    // View model taken from the host activity rather than this fragment; its graphData and
    // rewardTypes drive the card, and collectFragment is called on it.
    private val homeVM by lazy { hostActivity().getViewModel(GraphHomeVM::class.java) }

    // Number parsed from the fragment tag; it selects the mission type and keys the stored finish
    // time.
    private val tagId by lazy { tag.toIntSafely() }

    // 3 dp in pixels, passed as the float offset for reward pops.
    private val scale by lazy { dp2pxF(3f) }

    // 5 dp, used as padding around the static treasure images and passed to breath.
    private val padding by lazy { dp2px(5) }

    // Stays null until data arrives or when no mission matches, and then clicks and the detail
    // dialog do nothing.
    private var sceneMission: GraphSceneMissionBean? = null

    override fun getLayoutId(): Int = R.layout.mdr_graph_frag_part_mission

    override fun initData(view: View, savedInstanceState: Bundle?) {
        super.initData(view, savedInstanceState)

        observe(homeVM.graphData) {
            // find takes the first mission whose type equals tagId; a null list yields null, which
            // renders the unfinished icon and the title "（/）".
            sceneMission = it?.list?.find { v -> v.type == tagId }
            renderMission(sceneMission)
            updateAnimation(sceneMission)
        }

        observe(homeVM.rewardTypes) {
            // Every card observes this, but only the card whose tag equals the emitted type opens
            // its dialog.
            if (it != null && it == tagId) {
                showDetailDialog()
            }
        }
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        super.initView(view, savedInstanceState)
        // A received reward does nothing, a finished task collects, and an unfinished one previews
        // the reward in a popup.
        iv_treasure.doClick {
            sceneMission?.let { scene ->
                if (scene.rewardReceived == 1) {
                    // 已领取
                } else if (scene.taskFinished) {
                    homeVM.collectFragment(scene)
                } else {
                    val reward = scene.reward
                    // Skipped while the inline pop view is visible or the mission has no reward.
                    if (cls_reward_pop != null && cls_reward_pop.visibility != View.VISIBLE && reward != null) {
                        this@PartMissionFrag.showRewardPop(cls_reward_pop, reward, scale)
                    }
                }
            }
        }
        cls_partmission.doClick {
            showDetailDialog()
        }
    }

    private fun showDetailDialog() {
        sceneMission ?: return
        // The default 0 means any positive latestFinishedTime counts as unseen on first open.
        val lastFinishTime = readValue(StorageKeys.missionFinishKey(tagId), 0L)
        val sceneFinishTime = sceneMission?.latestFinishedTime ?: 0L
        // For example, stored 1000 and latest 1500 give true; after saving, the same latest time
        // gives false on the next open.
        val isStyle = lastFinishTime < sceneFinishTime

        val dialog = MissionDetailDialog().apply {
            arguments = Bundle().apply {
                putString("extras_data", toJson(sceneMission))
                putBoolean("extras_style", isStyle)
            }
        }
        dialog.showSafely(childFragmentManager)

        // Runs after the style was computed, so this open still uses the old stored time.
        saveFinishTime(sceneMission!!)

        // Each type from 1 to 6 sends its own event; any other type sends none.
        when(sceneMission?.type) {
            1 -> trackEvent("DT0002")
            2 -> trackEvent("DT0003")
            3 -> trackEvent("DT0004")
            4 -> trackEvent("DT0001")
            5 -> trackEvent("DT0005")
            6 -> trackEvent("DT0006")
        }
    }

    private fun renderMission(scene: GraphSceneMissionBean?) {
        val received = scene?.rewardReceived == 1
        if (received) {
            iv_treasure.setPadding(padding, padding, padding, padding)
            iv_treasure.setImageResource(R.drawable.ic_graph_mission_reward_opened)
            // The inline pop is cleared only if it is currently visible.
            if (cls_reward_pop.visibility == View.VISIBLE) {
                cls_reward_pop.clearAnimation()
                cls_reward_pop.hide()
            }
        } else if (scene?.taskFinished == true) {
            iv_treasure.setPadding(0, 0, 0, 0)
            iv_treasure.loadAssets("graph/ic_pg_treasure.svga")
            // autoHide is false, so the inline reward stays visible while the reward waits to be
            // collected.
            scene.reward?.let {
                bindRewardPop(cls_reward_pop, it, scale, false)
            }
        } else {
            iv_treasure.setPadding(padding, padding, padding, padding)
            iv_treasure.setImageResource(R.drawable.ic_graph_mission_reward)
        }

        // For name "A", 2 finished and 5 total, the text becomes "A（2/5）" and the span from index
        // 1 to the end is sized 14 dip.
        val builder = SpannableStringBuilder()
        val title = scene?.name ?: ""
        builder.append(title)
        val nameEnd = builder.length
        builder.append("（")
        builder.append(scene?.finishedTaskCount?.toString() ?: "")
        builder.append("/")
        builder.append(scene?.taskCount?.toString() ?: "")
        builder.append("）")
        builder.setSpan(
            AbsoluteSizeSpan(14, true), nameEnd, builder.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        tv_title.text = builder
        tv_desc.text = scene?.homeDesc

        // Received cards dim to 0.7 opacity; all other states stay fully opaque.
        val alpha = if (received) 0.7F else 1F
        iv_treasure.alpha = alpha
        tv_title.alpha = alpha
        tv_desc.alpha = alpha
    }

    private fun updateAnimation(scene: GraphSceneMissionBean?) {
        // With no mission there is nothing to highlight, so any running animation is cleared.
        scene ?: run {
            cls_partmission.clearAnimation()
            return
        }
        val lastFinishTime = readValue(StorageKeys.missionFinishKey(tagId), 0L)
        // Same comparison as showDetailDialog: the card breathes until the newer finish has been
        // viewed.
        if (lastFinishTime < (scene.latestFinishedTime ?: 0L)) {
            cls_partmission.breath(padding)
        } else {
            cls_partmission.clearAnimation()
        }
    }

    private fun saveFinishTime(scene: GraphSceneMissionBean) {
        val time: Long = scene.latestFinishedTime ?: 0L
        // A zero or missing time leaves the stored value unchanged, but the animation is still
        // cleared.
        if (time > 0) {
            saveValue(StorageKeys.missionFinishKey(tagId), time)
        }
        cls_partmission.clearAnimation()
    }
}
