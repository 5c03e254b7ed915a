/*
 * Shows a strip of topic tabs above a topic list, with both driven by a shared TopicTabsVM whose
 * selectedTab holds a (tab id, second id) pair. loadArguments seeds that pair from an optional
 * JSON "topic_bean" argument and reads "select_mode". bindViews wires the loading view, the tab
 * adapter and two observers, then calls loadTabs. A tab click writes (tab id, null) into
 * selectedTab. The observer redraws the tabs only when the tab id changes and attaches TopicListVC
 * on its first notification. Analytics events are logged only when select mode is off.
 */
package com.quanetia.xindao.topic.list

import android.graphics.Color
import com.quanetia.cookielib.arch.view.ViewElement
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quanetia.cookielib.arch.controller.ViewController
import com.quanetia.cookielib.livedata.observer.ValueObserver
import com.quanetia.cookielib.makeGone
import com.quanetia.cookielib.makeVisible
import com.quanetia.cookielib.observe
import com.quanetia.cookielib.observeTabs
import com.quanetia.loading.bindLoadingView
import com.quanetia.util.json.GsonHelper
import com.quanetia.xindao.entity.topic.TopicBean
import com.quanetia.xindao.entity.topic.TopicTabItem
import com.quanetia.xindao.feature.base.ui.act.BaseActivity
import com.quanetia.xindao.feature.base.ui.vc.BaseViewController
import com.quanetia.xindao.feature.image.clearImage
import com.quanetia.xindao.feature.image.loadImage
import com.quanetia.xindao.route.router.base.ViewControllerProvider
import com.quanetia.xindao.route.util.logEvent
import com.quanetia.xindao.topic.R
import events.TopicEventKeys
import com.quanetia.xindao.feature.base.ui.frag.BaseFragment
import collections.firstIndexedMatch

class TopicAllVC(owner: BaseActivity) : BaseViewController(owner, R.layout.mdr_topic_vc_all) {

    private val viewModel = getViewModel(TopicTabsVM::class.java)

    private val adapter = TopicTabAdapter()

    /**
     * Lazy, so the list controller is built and attached to content_vc once, on the first
     * selectedTab notification, rather than at construction.
     */
    private val currentListVC by lazy {
        TopicListVC(this).attachTo(rootView.findViewById<FrameLayout>(R.id.content_vc))
    }

    override fun bindViews() {
        super.bindViews()
        bindLoadingView(
            rootView.findViewById<FrameLayout>(R.id.tabs_state),
            viewModel
        )
        rootView.findViewById<RecyclerView>(R.id.tabs).adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            viewModel.selectedTab.update(adapter.getItem(position).id to null)
            if (!viewModel.selectMode) {
                logEvent(TopicEventKeys.tabs.selectClick)
            }
        }
        observe(viewModel.selectedTab, object : ValueObserver<Pair<Int?, Int?>>() {
            override fun onChanged(oldValue: Pair<Int?, Int?>?, newValue: Pair<Int?, Int?>?) {
                // Only the tab id affects highlighting, so a change from (3, 7) to (3, null) skips
                // the full adapter redraw.
                if (newValue?.first != oldValue?.first) {
                    adapter.notifyDataSetChanged()
                }
                // Reading the lazy property attaches the list controller on first use
                currentListVC
            }
        })
        // An empty tab list hides the strip and its background. In both branches the content area
        // and the page background are made visible afterwards, so the list still shows without
        // tabs.
        observeTabs(viewModel.tabs) {
            if (it.isEmpty()) {
                rootView.findViewById<RecyclerView>(R.id.tabs).makeGone()
                rootView.findViewById<View>(R.id.tabs_bg).makeGone()
                if (!viewModel.selectMode) {
                    logEvent(TopicEventKeys.tabs.emptyTabs)
                }
            } else {
                rootView.findViewById<RecyclerView>(R.id.tabs).makeVisible()
                rootView.findViewById<View>(R.id.tabs_bg).makeVisible()
                adapter.setList(it)
                // Scrolls the strip to the index of the tab whose id equals the selected tab id.
                // If none matches, which includes a null selection, no scroll happens.
                it.firstIndexedMatch {
                    it.id == viewModel.selectedTab.value?.first
                }?.let { match ->
                    rootView.findViewById<RecyclerView>(R.id.tabs).scrollToPosition(match.first)
                }
                if (!viewModel.selectMode) {
                    logEvent(TopicEventKeys.tabs.tabsShown)
                }
            }
            rootView.findViewById<FrameLayout>(R.id.content_vc).makeVisible()
            rootView.findViewById<View>(R.id.bg).makeVisible()
        }
        viewModel.loadTabs()
    }

    override fun loadArguments() {
        super.loadArguments()
        // Any exception while parsing the argument yields null, which leaves selectedTab
        // untouched.
        val bean = try {
            GsonHelper.instance().fromJson(arguments.getString("topic_bean"), TopicBean::class.java)
        } catch (e: Exception) {
            null
        }
        bean?.let {
            // The tab id comes from the tag's string id. For example, "12" with bean id 40 gives
            // (12, 40), while a non-numeric tag id gives (null, 40).
            viewModel.selectedTab.update(it.topicTag?.id?.toIntOrNull() to it.id)
        }
        // Defaults to false, so analytics are logged unless the caller passes true.
        viewModel.selectMode = arguments.getBoolean("select_mode", false)
    }

    inner class TopicTabAdapter : BaseQuickAdapter<TopicTabItem, BaseViewHolder>(
        R.layout.mdr_topic_item_tab
    ) {
        override fun convert(holder: BaseViewHolder, item: TopicTabItem) {
            holder.setText(R.id.tab_name, item.name)
            // Selection is recomputed from the view model on every bind, which is why the observer
            // calls notifyDataSetChanged instead of updating single rows.
            val selected = item.id == viewModel.selectedTab.value?.first
            holder.setTextColor(
                R.id.tab_name,
                Color.parseColor(if (selected) "#599BF1" else "#80232323")
            )
            holder.setVisible(R.id.tab_select_bg, selected)
            holder.setVisible(R.id.tab_select_underline, selected)
            holder.setVisible(R.id.tab_select_empty, selected)
            // Negative ids are built-in tabs with local icons
            when (item.id) {
                -1 -> {
                    // Holders are recycled between tabs, so every branch sets the icon's
                    // visibility itself, and the local-resource branches call clearImage before
                    // showing their drawable.
                    holder.itemView.findViewById<ImageView>(R.id.tab_icon).makeVisible()
                    holder.itemView.findViewById<ImageView>(R.id.tab_icon).clearImage()
                    holder.itemView.findViewById<ImageView>(R.id.tab_icon)
                        .setImageResource(if (selected) R.drawable.ic_settle_icon_select else R.drawable.ic_settle_icon_normal)
                }
                -2 -> {
                    holder.itemView.findViewById<ImageView>(R.id.tab_icon).makeVisible()
                    holder.itemView.findViewById<ImageView>(R.id.tab_icon).clearImage()
                    holder.itemView.findViewById<ImageView>(R.id.tab_icon)
                        .setImageResource(R.drawable.ic_topic_tab_recommend)
                }
                -3 -> {
                    holder.itemView.findViewById<ImageView>(R.id.tab_icon).makeGone()
                    holder.itemView.findViewById<ImageView>(R.id.tab_icon).clearImage()
                }
                else -> {
                    // Without an icon URL the view is hidden so a recycled holder does not keep
                    // another tab's icon visible.
                    if (item.icon != null) {
                        holder.itemView.findViewById<ImageView>(R.id.tab_icon).makeVisible()
                        holder.itemView.findViewById<ImageView>(R.id.tab_icon).loadImage(item.icon)
                    } else {
                        holder.itemView.findViewById<ImageView>(R.id.tab_icon).makeGone()
                    }
                }
            }
        }
    }

    /**
     * Registers this provider with ARouter under the path used to open the screen.
     */
    @Route(path = "/topic/all")
    class Provider : ViewControllerProvider() {

        override fun createViewController(parent: ViewElement, args: Bundle): ViewController {
            // The parent must be a BaseActivity, or the cast throws. The routed args are copied
            // into arguments so loadArguments can read topic_bean and select_mode.
            return TopicAllVC(parent as BaseActivity).apply {
                arguments.putAll(args)
            }
        }
    }
}
