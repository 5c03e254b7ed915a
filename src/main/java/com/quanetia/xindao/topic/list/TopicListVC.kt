/*
 * Shows a pull-to-refresh list of topics for the tab currently selected in a view model shared
 * with the host fragment. A change of tab selection reloads topics, and each new list is shown and
 * scrolled to a remembered topic. Settle events from a global bus update one row's settled flag in
 * place. Rows either open routes and settle screens, or, in select mode, return the picked topic
 * as JSON to the calling activity and close it.
 */
package com.quanetia.xindao.topic.list

import android.app.Activity
import android.content.Intent
import android.view.ViewGroup
import android.widget.ImageView
import app.cachekeys.RoutePaths
import com.quanetia.xindao.feature.base.ui.KodeinViewElement
import app.state.SettleEventBus
import collections.firstIndexedMatch
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quanetia.cookielib.inflate2
import com.quanetia.cookielib.obtainViewModel
import com.quanetia.xindao.resonance.topic.TopicListVM
import com.quanetia.cookielib.livedata.clear
import com.quanetia.cookielib.subscribe
import com.quanetia.loading.bindLoadingState
import com.quanetia.recyclerview.createFooterLayout
import com.quanetia.util.json.toJson
import com.quanetia.xindao.entity.boolValue
import com.quanetia.xindao.entity.intValue
import com.quanetia.xindao.entity.topic.TopicBean
import com.quanetia.xindao.feature.base.ui.vc.BaseViewController
import com.quanetia.xindao.feature.image.loadImage
import com.quanetia.xindao.route.path.TopicRouter
import com.quanetia.xindao.route.util.openRoute
import com.quanetia.xindao.topic.R
import com.quanetia.xindao.topic.settle.TopicSettleVM
import kotlinx.android.synthetic.main.mdr_topic_vc_list.view.*

class TopicListVC(owner: KodeinViewElement) : BaseViewController(owner, R.layout.mdr_topic_vc_list) {

    private val adapter = TopicAdapter()

    // Taken from the host fragment, so it is shared with that fragment's other views; the other
    // two view models come from this controller.
    private val tabsViewModel by lazy { hostFragment.obtainViewModel(TopicTabsVM::class.java) }

    private val viewModel by lazy { getViewModel(TopicListVM::class.java) }

    private val settleViewModel by lazy { getViewModel(TopicSettleVM::class.java) }

    override fun initView() {
        super.initView()
        rootView.recyclerView.adapter = adapter
        // Pull-to-refresh does not load directly: clearing the selection fires the tabSelection
        // subscription below, which does the reload.
        rootView.refresh.setOnRefreshListener {
            tabsViewModel.tabSelection.clear()
        }
        bindLoadingState(adapter.createFooterLayout(activity), viewModel)
        // The selection's first element is the argument to loadTopics; with no selection, null is
        // passed.
        subscribe(tabsViewModel.tabSelection) {
            viewModel.loadTopics(it?.first)
        }
        subscribe(viewModel.topicList) {
            adapter.setList(it)
            // Scroll to the topic remembered with the current tab selection
            tabsViewModel.tabSelection.value?.second?.let { id ->
                viewModel.topicList.value?.firstIndexedMatch { topic -> topic.id == id }?.let { match ->
                    rootView.recyclerView.scrollToPosition(match.first)
                }
            }
            // Called on every list update, including the first load, so the refresh spinner stops
            // whichever path triggered the load.
            rootView.refresh.finishRefresh()
        }
        subscribe(SettleEventBus.settleEvent) { settleEvent ->
            if (settleEvent != null) {
                // Only topic settle events come here; the matched topic's settled flag is written
                // in place, and only that row is redrawn.
                viewModel.topicList.value?.firstIndexedMatch { it.id?.toString() == settleEvent.topicId }
                    ?.let { match ->
                        match.second.settled = settleEvent.settled.intValue()
                        // Only the changed row is rebound, which redraws its settle icon from the
                        // flag written just above.
                        adapter.notifyItemChanged(match.first)
                    }
            }
        }
        subscribe(viewModel.refreshTrigger) {
            viewModel.refresh()
        }
    }

    // Layout id 0 is passed because onCreateDefViewHolder inflates its own layout for each view
    // type.
    inner class TopicAdapter : BaseQuickAdapter<TopicBean, BaseViewHolder>(0) {

        override fun convert(holder: BaseViewHolder, item: TopicBean) {
            val view = holder.itemView
            holder.setText(R.id.title, item.name)
            holder.setText(
                R.id.desc, if (tabsViewModel.isSelectMode()) {
                    item.desc
                } else {
                    item.latestOrDesc
                }
            )
            // With no tag icon the mood icon is hidden, so a recycled row does not keep an earlier
            // topic's icon.
            if (item.topicTag?.icon == null) {
                holder.setGone(R.id.topic_mood_icon, true)
            } else {
                holder.setGone(R.id.topic_mood_icon, false)
                view.findViewById<ImageView>(R.id.topic_mood_icon).loadImage(item.topicTag?.icon)
            }
            view.findViewById<ImageView>(R.id.img).loadImage(item.img)
            holder.setVisible(R.id.option_settle, !tabsViewModel.isSelectMode())
            holder.setVisible(R.id.option_select, tabsViewModel.isSelectMode())
            // The settle icon is set only when the settle button is visible, chosen from the
            // settled flag.
            if (!tabsViewModel.isSelectMode()) {
                holder.setImageResource(
                    R.id.option_settle,
                    if (item.settled.boolValue()) R.drawable.ic_topic_settle_select else R.drawable.ic_topic_settle
                )
            }
        }

        override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
            // ITEM_TYPE_STYLE1 (no tabs) uses the layout without a tab; any other type uses the
            // layout with a tab.
            val holder = if (viewType == ITEM_TYPE_STYLE1) {
                BaseViewHolder(inflate2(R.layout.mdr_topic_item_without_tab))
            } else {
                BaseViewHolder(inflate2(R.layout.mdr_topic_item_with_tab))
            }
            // The item click listener is installed only if select mode is off when the holder is
            // created; it opens the topic detail, then the empty-tabs or normal topic route.
            if (!tabsViewModel.isSelectMode()) {
                setOnItemClickListener { _, _, position ->
                    TopicRouter.openDetail(adapter.getItem(position))
                    if (tabsViewModel.tabs.value.isEmpty()) {
                        openRoute(RoutePaths.topicEmpty())
                    } else {
                        openRoute(RoutePaths.topic())
                    }
                }
            }

            // Both option views send clicks to the child listener, which is told apart by view id.
            addChildClickViewIds(R.id.option_settle, R.id.option_select)
            setOnItemChildClickListener { _, view, position ->
                val topicBean = adapter.getItem(position)
                if (view.id == R.id.option_settle) {
                    // The topic is stored in the settle view model before the route opens, so the
                    // settle screen can read it.
                    settleViewModel.setTopic(topicBean)
                    if (tabsViewModel.tabs.value.isEmpty()) {
                        openRoute(RoutePaths.settleEmpty())
                    } else {
                        openRoute(RoutePaths.settle())
                    }

                } else if (view.id == R.id.option_select) {
                    // Hand the picked topic back to the caller as JSON
                    activity.setResult(Activity.RESULT_OK, Intent().apply {
                        putExtra("topic_bean", toJson(topicBean))
                    })
                    activity.finish()
                }
            }
            return holder
        }

        /**
         * Any non-empty tab list gives STYLE0, for example three tabs gives 0; a null or empty
         * list gives STYLE1.
         */
        override fun getDefItemViewType(position: Int): Int {
            return if (!tabsViewModel.tabs.value.isNullOrEmpty()) {
                ITEM_TYPE_STYLE0
            } else {
                ITEM_TYPE_STYLE1
            }
        }
    }

    companion object {
        private const val ITEM_TYPE_STYLE0 = 0

        private const val ITEM_TYPE_STYLE1 = 1
    }
}
