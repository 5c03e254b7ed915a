/*
 * Drives the island owner's cover screen: it binds island details, the user's avatar and name, a
 * countdown row and a paged list of island records, and it opens the prop, mission, visitor and
 * rule dialogs. initView wires the views, the app bar collapse effects and the child controllers.
 * observeData registers observers and then starts the first loads, so every later refresh flows
 * through the same observers. Refresh, score-receive and letter-send events re-request the island
 * detail. Receiving a score may also play an animation and show a one-time mission guide.
 */
package com.quanetia.xindao.treasure

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.material.appbar.AppBarLayout
import com.quanetia.cookielib.gone
import com.quanetia.cookielib.livedata.Store
import com.quanetia.cookielib.obtainViewModel
import com.quanetia.cookielib.observe
import com.quanetia.cookielib.observeEvent
import com.quanetia.cookielib.visible
import com.quanetia.storage.KeyValueStorage
import com.quanetia.ui.clickWithTrigger
import com.quanetia.util.DateFormatter
import com.quanetia.widgets.svga.AssetsSVGAImageView
import com.quanetia.xindao.entity.island.EnergyScoreMeta
import com.quanetia.xindao.entity.island.IslandRecordBean
import com.quanetia.xindao.feature.base.adapter.CommonLoadMoreView
import com.quanetia.xindao.feature.base.ui.ViewModelHost
import com.quanetia.xindao.feature.base.ui.dialog.showDialog
import com.quanetia.xindao.feature.base.ui.vc.BaseViewController
import com.quanetia.xindao.feature.base.utils.ContextUtils
import com.quanetia.xindao.feature.base.viewmodel.bindAdapter as bindListLoad
import com.quanetia.xindao.feature.image.loadAvatar
import com.quanetia.xindao.feature.image.loadImage
import com.quanetia.xindao.ui.home.view.AutoFixedImageView
import com.quanetia.xindao.island.IslandWeatherUtils
import com.quanetia.xindao.route.event.IslandRefreshEvent
import com.quanetia.xindao.route.event.LetterSendEvent
import com.quanetia.xindao.route.event.ScoreReceiveEvent
import com.quanetia.xindao.route.path.UserRouter
import com.quanetia.xindao.route.util.EventTracker
import com.quanetia.xindao.route.util.UserManager
import com.quanetia.xindao.treasure.guidePop.MissionGuidePop
import com.quanetia.xindao.treasure.mission.MissionListDialog
import com.quanetia.xindao.treasure.prop.PropListDialog
import com.quanetia.xindao.treasure.rule.LoveRuleDialog
import com.quanetia.xindao.treasure.visitor.VisitorListDialog
import com.quanetia.xindao.treasure.widget.IconTextView
import com.quanetia.xindao.treasure.widget.IslandTreasureVC
import com.ruffian.library.widget.RFrameLayout
import com.ruffian.library.widget.RLinearLayout
import com.ruffian.library.widget.RView
import de.hdodenhof.circleimageview.CircleImageView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.kodein.di.instance
import timber.log.Timber
import kotlin.math.abs

/**
 * The host supplies the view model owner and the lifecycle used by the observers and coroutines
 * below; the controller inflates the owner cover layout.
 */
internal class IslandMyCoverVC(parent: ViewModelHost) : BaseViewController(parent, R.layout.mdr_island_treasure_vc_cover_owner) {

    private val userEnergyCoverVC by lazy { UserEnergyCoverVC(this, null) }

    /**
     * The treasure, energy and visitor-tips view models come from getViewModelOwner(), so they are
     * shared with other controllers of the same owner, while the event view model comes from
     * getViewModel.
     */
    private val islandTreasureViewModel by lazy {
        obtainViewModel(getViewModelOwner(), IslandTreasureViewModel::class.java)
    }
    private val islandEventVM by lazy { getViewModel(IslandEventVM::class.java) }
    private val userEnergyVM by lazy { obtainViewModel(getViewModelOwner(), UserEnergyVM::class.java) }
    private val visitorTipsVM by lazy { obtainViewModel(getViewModelOwner(), VisitorTipsVM::class.java) }
    private val eventAdapter by lazy { EventListAdapter() }

    // shared love score state, provided by the app DI under the "love_score" tag
    private val scoreStore: Store<EnergyScoreMeta> by EventTracker.appDi().instance(tag = "love_score")

    private val islandTreasureVC by lazy { IslandTreasureVC(this, true, false, null) }

    /**
     * Observers are registered before the initial requests at the end, so the first results reach
     * the bound views.
     */
    override fun observeData() {
        observeEvent(IslandRefreshEvent.liveEvent()) {
            // A refresh event reloads the event list and the island detail only when its first
            // value is true and its third is 1; any other combination is ignored.
            if (it.third == 1 && it.first) {
                islandEventVM.initData()
                islandTreasureViewModel.requestIslandDetail()
            }
        }
        // A reward is routed only while this controller is added, because showing it needs
        // childFragmentManager, and only when its rewardType is 1.
        observe(islandTreasureViewModel.islandReward) { data ->
            if (isAdded) {
                val rewardType = data?.rewardType
                if (data != null && rewardType == 1) {
                    UserRouter.showIslandReward(childFragmentManager, data)
                }
            }
        }
        observe(visitorTipsVM.showTips) { flag ->
            root.findViewById<ImageView>(R.id.iv_vistors_tips).isVisible = flag
        }
        // Each island info emission rebuilds the name, weather, growth label and love score
        // together, so a later detail request updates them all.
        observe(islandTreasureViewModel.islandInfo(true)) { bean ->
            root.findViewById<TextView>(R.id.tv_cover_islandname).text = "${bean.islandName}岛"
            // A weather type above zero uses the server icon URL, with an empty URL if the icon is
            // missing; zero or a missing type falls back to a local icon chosen by
            // IslandWeatherUtils.
            if ((bean.islandWeather?.type ?: 0) > 0) {
                root.findViewById<IconTextView>(R.id.tv_weather)
                    .setIconUrl(bean.islandWeather?.icon ?: "", bean.weatherText)
            } else {
                root.findViewById<IconTextView>(R.id.tv_weather)
                    .setIconRes(IslandWeatherUtils.weatherIcon(bean), bean.weatherText)
            }
            // An empty or null climax-day value shows the growing level text; otherwise the day
            // count is embedded in a fixed label.
            val textContent = if (bean.islandClimaxDays.isNullOrEmpty()) {
                bean.growingLevelText
            } else {
                "盛景（${bean.islandClimaxDays}天）"
            }
            // A missing level icon falls back to the island placeholder drawable, and a null label
            // becomes empty text.
            bean.growingLevelIcon?.let {
                root.findViewById<IconTextView>(R.id.tv_days).setIconUrl(it, textContent ?: "")
            } ?: root.findViewById<IconTextView>(R.id.tv_days).setIconRes(R.drawable.ic_island_holder, textContent ?: "")
            root.findViewById<TextView>(R.id.tv_userlike_amount).text = bean.loveScore.toString()
        }
        observe(UserManager.userLiveData()) {
            root.findViewById<CircleImageView>(R.id.iv_cover_avatar).loadAvatar(it?.imageryHeadImg)
            root.findViewById<TextView>(R.id.tv_cover_nickname).text = it?.nickName
        }
        observe(islandTreasureViewModel.islandRecords) {
            eventAdapter.setList(it)
        }
        // The countdown reads the latest love score and island info snapshots, not their own
        // emissions, so it updates only when countdownText changes.
        observe(userEnergyVM.countdownText) {
            val scoreMeta = scoreStore.value
            // A timeEventScore of exactly 20 replaces the countdown with a fixed prompt and leaves
            // the row's visibility as it was.
            if (scoreMeta != null && scoreMeta.timeEventScore == 20) {
                root.findViewById<TextView>(R.id.tv_cover_countdown).text = "领取爱心吧"
            } else {
                val islandInfo = islandTreasureViewModel.islandInfo(true)
                // A zero or missing growingScore hides the whole countdown row even when countdown
                // text exists; a null or empty text hides it too.
                if ((islandInfo.value?.growingScore ?: 0) == 0) {
                    root.findViewById<RLinearLayout>(R.id.ll_cover_countdown).gone()
                } else if (it.isNullOrEmpty()) {
                    root.findViewById<RLinearLayout>(R.id.ll_cover_countdown).gone()
                } else {
                    root.findViewById<RLinearLayout>(R.id.ll_cover_countdown).visible()
                    root.findViewById<TextView>(R.id.tv_cover_countdown).text = it
                }
            }
        }
        // The detail request runs on the IO dispatcher in the lifecycle scope. The animation plays
        // only when the event's second value is true and the controller is still added.
        observeEvent(ScoreReceiveEvent.liveEvent()) {
            lifecycleScope.launch(Dispatchers.IO) {
                islandTreasureViewModel.requestIslandDetail()
            }
            if (isAdded && it?.second == true) {
                playReceiveAnim()
            }
        }
        observeEvent(LetterSendEvent.liveEvent()) {
            islandTreasureViewModel.requestIslandDetail()
        }
        islandEventVM.initData()
        islandTreasureViewModel.requestInheritReward()
        visitorTipsVM.initCoverTips()
    }

    /**
     * Setup order matters: the adapter is set and bound to the event view model before its child
     * click listeners are added.
     */
    override fun initView() {
        initAppBar()
        root.findViewById<RecyclerView>(R.id.rv_cover_events).adapter = eventAdapter
        // bindListLoad is the imported bindAdapter, which links the event view model's paging to
        // this adapter's load-more module.
        bindListLoad(islandEventVM, eventAdapter)
        islandTreasureVC.attachTo(root.findViewById(R.id.vc_island_treasure))
        observe(islandTreasureViewModel.islandInfo(true)) {
            // The integer division truncates before scaling. A null max of 700 gives 7, so 7 ×
            // 0.09 = 0.63; 750 also gives 0.63, and 1200 gives 1.08, which is capped at 1.
            val value = (it.islandMaxGrowingScore ?: 700) / 100
            islandTreasureVC.setIslandScale((value * 0.09f).coerceAtMost(1f))
            // The upgrade guide is checked only while the lifecycle is at least STARTED. The
            // storage flag is written before the app bar expands, so the animated expansion
            // happens once per install.
            if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                if (!KeyValueStorage.read("island__guide_upgrade", false)) {
                    KeyValueStorage.write("island__guide_upgrade", true)
                    lifecycleScope.launch {
                        root.findViewById<AppBarLayout>(R.id.appbar_island_content).setExpanded(true, true)
                    }
                }
            }
        }
        // The close and guide icons use plain click listeners, while the three menu icons below
        // use clickWithTrigger and send a tracking key after opening their dialog.
        root.findViewById<ImageView>(R.id.iv_cover_close).setOnClickListener(::onCoverCloseClick)
        root.findViewById<ImageView>(R.id.iv_guide_entry).setOnClickListener(::onGuideClick)

        root.findViewById<ImageView>(R.id.iv_menu_props).clickWithTrigger {
            PropListDialog().showDialog(getAct())
            EventTracker.track("XDBX0007")
        }
        root.findViewById<ImageView>(R.id.iv_menu_missions).clickWithTrigger {
            MissionListDialog().showDialog(getAct())
            EventTracker.track("XDBX0008")
        }
        root.findViewById<ImageView>(R.id.iv_menu_visitors).clickWithTrigger {
            VisitorListDialog().showDialog(getAct())
            EventTracker.track("XDBX0006")
        }
        userEnergyCoverVC.attachTo(root.findViewById(R.id.fl_user_energy))
        // Registering btn_visit_back is required; without it the child click listener never fires
        // for that button.
        eventAdapter.addChildClickViewIds(R.id.btn_visit_back)
        eventAdapter.setOnItemChildClickListener { adapter, view, position -> onEventChildClick(adapter, view, position) }
    }

    /**
     * The collapse listener ties the header's visual state to the AppBarLayout offset, which is
     * zero when expanded and negative while collapsing.
     */
    private fun initAppBar() {
        root.findViewById<AppBarLayout>(R.id.appbar_island_content).addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            private var lastOffset = 0

            override fun onOffsetChanged(layout: AppBarLayout?, verticalOffset: Int) {
                // A repeated offset is skipped, so identical callbacks cause no redundant view
                // work.
                if (lastOffset == verticalOffset) return
                lastOffset = verticalOffset
                root.findViewById<AutoFixedImageView>(R.id.afiv_bg).translationY = verticalOffset.toFloat()
                // With no layout, the background is still shifted but fading and recoloring stop.
                val totalHeight = layout?.height ?: return
                // An offset of -200 on a 500 px bar gives 0.4. Multiplied by 2.5 this gives a
                // toolbar alpha of 1, so the collapsed look is complete at 40 % scroll.
                val alpha = abs(verticalOffset).toFloat() / totalHeight
                val isDark = alpha > 0.4
                // the collapsed toolbar fades in while the menu fades out
                val toolbarAlpha = (alpha * 2.5f).coerceAtMost(1f)
                root.findViewById<View>(R.id.v_toolbar_back).alpha = toolbarAlpha
                root.findViewById<RFrameLayout>(R.id.fl_menu_container).alpha = (1f - toolbarAlpha)
                root.findViewById<RFrameLayout>(R.id.fl_menu_container_change).alpha = toolbarAlpha
                // the island name goes from white to dark grey as the bar collapses
                val color = (255 * (1 - toolbarAlpha) + 23).toInt().coerceAtMost(255)
                // The grey level is 255 × (1 − toolbarAlpha) + 23: 0 gives 278, capped at 255; 0.5
                // gives 150; 1 gives 23.
                val newColor = Color.argb(255, color, color, color)
                root.findViewById<TextView>(R.id.tv_cover_islandname).setTextColor(newColor)
                Timber.d("onOffsetChanged:: $verticalOffset $isDark $toolbarAlpha")
            }
        })
    }

    /**
     * The isAdded check prevents finishing through a host that is already detached.
     */
    private fun onCoverCloseClick(view: View) {
        if (isAdded) {
            ContextUtils.finishActivity(getAct())
        }
    }

    private fun onEventChildClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        // A position with no item, or an item that is not an IslandRecordBean, ends the handler
        // silently.
        val record = adapter.getItemOrNull(position) as? IslandRecordBean ?: return
        if (view.id == R.id.btn_visit_back) {
            // A record without a user or uuid still sends the tracking key but opens no island.
            record.user?.uuid?.let {
                UserRouter.visitIsland(it)
            }
            EventTracker.track("XDBX0010")
        }
    }

    private fun onGuideClick(view: View) {
        LoveRuleDialog().showDialog(getAct())
    }

    /**
     * The SVGA view is added full-size to the score container, plays once and is removed after two
     * seconds. If the container is missing, the view is never attached.
     */
    private fun playReceiveAnim() {
        val scoreAn = AssetsSVGAImageView(getAct()).apply {
            layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            loops = 1
        }
        root.findViewById<FrameLayout>(R.id.fl_score_container)?.addView(scoreAn)
        scoreAn.playAsset("island/receive_score.svga")
        // The removal coroutine belongs to the lifecycle scope, so it is dropped if that scope
        // ends within the two seconds.
        lifecycleScope.launch {
            delay(2_000L)
            withContext(Dispatchers.Main) {
                root.findViewById<FrameLayout>(R.id.fl_score_container)?.removeView(scoreAn)
            }
        }
        // The mission guide flag is set before the popup shows, so the popup appears at most once,
        // anchored above the missions icon.
        if (isAdded && !KeyValueStorage.read("island__guide_mission", false)) {
            KeyValueStorage.write("island__guide_mission", true)
            MissionGuidePop(getAct())
                .setPopupGravity(Gravity.TOP)
                .setBackgroundColor(0)
                .showPopupWindow(root.findViewById<ImageView>(R.id.iv_menu_missions))
        }
    }

    /**
     * Binds island records to rows that differ by type: type 2 is a visitor row with a visit-back
     * button, and all other types show an event icon and a signed growth score.
     */
    private class EventListAdapter : BaseQuickAdapter<IslandRecordBean, BaseViewHolder>(R.layout.mdr_island_treasure_events_item), LoadMoreModule {

        override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
            super.onAttachedToRecyclerView(recyclerView)
            // The shared load-more view is installed on attach, replacing the adapter's default
            // footer.
            loadMoreModule.loadMoreView = CommonLoadMoreView()
        }

        /**
         * Visibility is set on every bind because holders are recycled between visitor and
         * non-visitor rows.
         */
        override fun convert(holder: BaseViewHolder, item: IslandRecordBean) {
            holder.getView<RView>(R.id.v_icon_space).helper.setBackgroundColorNormal(
                getScoreColor(item.growingScore ?: 0)
            )
            val avatar = holder.getView<CircleImageView>(R.id.iv_item_avatar)
            val isVisitor = item.type == 2
            if (isVisitor) {
                avatar.loadAvatar(item.user?.headImg)
                holder.setText(R.id.tv_visitor_nickname, item.user?.nickName)
            } else {
                avatar.loadImage(
                    item.icon,
                    placeholder = R.drawable.ic_island_holder,
                )
                holder.setText(R.id.tv_score_count, formatScoreText(item.growingScore ?: 0))
            }
            holder.setText(R.id.tv_item_time, DateFormatter.formatTime(item.recordTime))
            holder.setText(R.id.tv_score_energy, item.loveScore)
            holder.setGone(R.id.tv_score_count, isVisitor)
            holder.setGone(R.id.btn_visit_back, !isVisitor)
            holder.setGone(R.id.tv_visitor_nickname, !isVisitor)
            holder.setText(R.id.tv_item_event, item.text)
            // A null or empty loveScore hides the energy text that was set above.
            holder.setGone(R.id.tv_score_energy, item.loveScore.isNullOrEmpty())
            holder.setGone(R.id.tv_score_count, isVisitor || (item.growingScore ?: 0) == 0)
        }

        /**
         * Positive, negative and zero scores each map to their own fixed fill color for the row's
         * icon space.
         */
        @ColorInt
        private fun getScoreColor(score: Int): Int {
            return when {
                score > 0 -> 0xFFFFF9C3.toInt()
                score < 0 -> 0xFFC7FFE0.toInt()
                else -> 0xFFFFFFFF.toInt()
            }
        }

        /**
         * Positive scores get an explicit plus sign: 5 becomes "+5", while -3 stays "-3" and 0
         * stays "0".
         */
        private fun formatScoreText(score: Int): String {
            return if (score > 0) "+${score}" else score.toString()
        }
    }
}
