/*
 * Binds the currently selected island from WorldViewModel into a header view: name, description,
 * image, a settle button and the description's bottom padding. Any change that could alter the
 * island's data calls bindIsland again: a new selection, an id change in DiscoverShowVM, or a
 * type-1 island event from IslandEventHub. WorldViewModel also supplies the scroll distance, which
 * fades the v_holder view, and the showTab flag, which shifts the vtab_back margin. Tapping the
 * settle button toggles follow through DiscoverShowVM, and tapping the island image opens that
 * island's page.
 */
package com.quanetia.xindao.sea.discover.wolrd

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.updateLayoutParams
import com.quanetia.cookielib.LiveDataBinder
import com.quanetia.cookielib.ViewVisibility
import com.quanetia.cookielib.livedata.observer.BiObserver
import com.quanetia.ui.ClickBinder
import com.quanetia.util.DimenUtils
import com.quanetia.xindao.entity.island.PostIslandBean
import com.quanetia.xindao.feature.base.ui.ViewModelHost
import com.quanetia.xindao.feature.base.ui.vc.BaseViewController
import com.quanetia.xindao.feature.base.viewmodel.DiscoverShowVM
import com.quanetia.xindao.feature.image.ImageLoader
import com.quanetia.xindao.route.event.IslandEventHub
import com.quanetia.xindao.route.path.IslandRouter
import com.quanetia.xindao.route.util.EventTracker
import com.quanetia.xindao.sea.R
import com.ruffian.library.widget.RView

class WorldIslandTabVC(parent: ViewModelHost) : BaseViewController(parent, R.layout.mdr_sea_vc_world_tabs) {

    private val worldViewModel by lazy { parent.getViewModel(WorldViewModel::class.java) }
    private val discoverVM by lazy { parent.getViewModel(DiscoverShowVM::class.java) }

    private val topMargin by lazy { DimenUtils.dp(60) }
    private val fadeDistance by lazy { DimenUtils.dp(100f) }
    private val fadeStart by lazy { DimenUtils.dp(80f) }

    private val normalPadding by lazy { DimenUtils.dp(6) }
    private val emptyPadding by lazy { DimenUtils.dp(16) }

    /**
     * Reads the live value on every access, so it is null until a selection has been posted.
     */
    private val selectedIsland: PostIslandBean?
        get() = worldViewModel.selectedIsland.value

    private fun bindIsland(bean: PostIslandBean?) {
        rootView.findViewById<TextView>(R.id.tv_selected_name).text = bean?.name
        rootView.findViewById<TextView>(R.id.tv_selected_desc).text = bean?.text

        // World entries use a bundled drawable; all others load islandImg at a 100dp request size.
        if (bean?.isWorld == true) {
            rootView.findViewById<ImageView>(R.id.iv_island).setImageResource(R.drawable.ic_island_world)
        } else {
            ImageLoader.load(
                rootView.findViewById<ImageView>(R.id.iv_island),
                ImageLoader.request(bean?.islandImg, DimenUtils.dp(100))
            )
        }

        // The settle button is hidden for the world entry; otherwise its icon reflects whether
        // followed equals 1.
        if (bean?.isWorld == true) {
            ViewVisibility.hide(rootView.findViewById(R.id.btn_settle))
        } else {
            ViewVisibility.show(rootView.findViewById(R.id.btn_settle))
            rootView.findViewById<ImageView>(R.id.btn_settle).setImageResource(
                if (bean?.followed == 1) R.drawable.ic_island_settled else R.drawable.ic_island_settle
            )
        }

        // Only the bottom padding changes, to 16dp when emptyTabs is true and 6dp otherwise; the
        // other three sides are kept.
        rootView.findViewById<TextView>(R.id.tv_selected_desc).setPadding(
            rootView.findViewById<TextView>(R.id.tv_selected_desc).paddingLeft,
            rootView.findViewById<TextView>(R.id.tv_selected_desc).paddingTop,
            rootView.findViewById<TextView>(R.id.tv_selected_desc).paddingRight,
            if (bean?.emptyTabs == true) emptyPadding else normalPadding
        )
    }

    private fun onSettleClick(view: View) {
        // A comparison with false also skips a null selection, so only a non-world island is
        // opened and tracked.
        if (worldViewModel.selectedIsland.value?.isWorld == false) {
            IslandRouter.openIsland(hostActivity, worldViewModel.selectedIsland.value?.id)
            EventTracker.track("GMH0082")
        }
    }

    private fun updateHolderAlpha(integer: Int?) {
        // 计算半透明进度
        integer?.let { distance ->
            if (distance - fadeStart > fadeDistance) {
                rootView.findViewById<View>(R.id.v_holder).alpha = 0f
            } else {
                // With density 1, fadeStart is 80 and fadeDistance is 100: a distance of 130 gives
                // (100+80-130)/100 = 0.5, and 180 gives 0. Past 180 the first branch sets 0
                // directly.
                val progress = (fadeDistance + fadeStart - distance) / fadeDistance
                rootView.findViewById<View>(R.id.v_holder).alpha = progress.coerceAtLeast(0f)
            }
        }
    }

    override fun bindObservers() {
        super.bindObservers()
        // The observer gets the previous value, so the margin is only written when the flag
        // actually flips.
        LiveDataBinder.observeChange(this, worldViewModel.showTab, object : BiObserver<Boolean>() {
            override fun onChanged(old: Boolean?, new: Boolean) {
                if (old != new) {
                    rootView.findViewById<RView>(R.id.vtab_back).updateLayoutParams<ViewGroup.MarginLayoutParams> {
                        leftMargin = if (new) topMargin else 0
                    }
                }
            }
        })
        LiveDataBinder.observe(this, worldViewModel.selectedIsland) {
            bindIsland(it)
            EventTracker.track("GMH0081")
        }
        // The emitted value is ignored; the current selection is rebound, presumably because its
        // follow state may have changed.
        LiveDataBinder.observe(this, discoverVM.idChanges) {
            bindIsland(selectedIsland)
        }
        LiveDataBinder.observeEvent(this, IslandEventHub.flow()) {
            // Only type 1 events that carry an island are applied to DiscoverShowVM at the event's
            // position.
            if (it.data.type == 1 && it.data.island != null) {
                discoverVM.updateIsland(it.data.island!!, it.position)
                bindIsland(selectedIsland)
            }
        }
        LiveDataBinder.observe(this, worldViewModel.scrollDistance) {
            updateHolderAlpha(it)
        }
        // Loading is cleared only after all observers are registered.
        discoverVM.setLoading(false)
    }

    override fun bindListeners() {
        super.bindListeners()
        ClickBinder.click(rootView.findViewById<ImageView>(R.id.btn_settle)) {
            // The follow toggle is skipped when there is no selection or its id is empty.
            selectedIsland?.id?.takeIf { it.isNotEmpty() }?.let {
                discoverVM.toggleFollow(selectedIsland!!)
            }
        }
        rootView.findViewById<ImageView>(R.id.iv_island).setOnClickListener {
            onSettleClick(it)
        }
    }
}
