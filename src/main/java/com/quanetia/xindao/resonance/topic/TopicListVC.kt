/*
 * Shows one tab's topics in a pull-to-refresh list backed by TopicListVM, and lets the user open a
 * topic or toggle its settled state through TopicSettleVM. initView attaches the adapter and
 * refresh listener and subscribes to the view model's list, to app-wide settle events and to a
 * refresh trigger. initData asks the view model to load topics for this tab's id. Each list
 * emission replaces the adapter contents, while settle events patch a single row in place.
 */
package com.quanetia.xindao.resonance.topic

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.quanetia.cookielib.observe
import com.quanetia.loading.bindLoading
import com.quanetia.recyclerview.toLoadingView
import com.quanetia.xindao.entity.boolValue
import com.quanetia.xindao.entity.intValue
import com.quanetia.xindao.entity.topic.TopicBean
import com.quanetia.xindao.entity.topic.TopicTabItem
import com.quanetia.xindao.feature.base.ui.KodeinViewElement
import com.quanetia.xindao.feature.base.ui.vc.BaseViewController
import com.quanetia.xindao.feature.image.loadAvatar
import com.quanetia.xindao.feature.image.loadImage
import com.quanetia.xindao.feature.views.widgets.RefreshView
import com.quanetia.xindao.resonance.R
import com.quanetia.xindao.route.event.AppEvents
import com.quanetia.xindao.route.util.trackEvent
import com.quanetia.xindao.route.router.TopicDetailRouter
import com.quanetia.xindao.topic.settle.TopicSettleVM
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import org.kodein.di.instance

class TopicListVC(private val topicTab: TopicTabItem, parent: KodeinViewElement) :
    BaseViewController(
        parent,
        R.layout.mdr_resonance_vc_topic_list,
        topicTab.id.toString()
    ) {

    /**
     * Lazy, so the view model is first obtained when initView touches it.
     */
    private val viewModel by lazy { getViewModel(TopicListVM::class.java) }

    /**
     * Resolved from Kodein by type when first read.
     */
    private val settleModel: TopicSettleVM by instance()

    private val adapter by lazy { ItemAdapter() }

    override fun initView() {
        super.initView()
        root.findViewById<RecyclerView>(R.id.rv_topic).adapter = adapter
        root.findViewById<RefreshView>(R.id.refresh_topic).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                viewModel.refresh()
            }
        })
        bindLoading(this, toLoadingView(adapter), viewModel)
        observe(this, viewModel.topicList) {
            adapter.setList(it)
            // Runs on every list emission, including the first load, so the pull-to-refresh
            // spinner is stopped whenever fresh data arrives.
            root.findViewById<RefreshView>(R.id.refresh_topic).finishRefresh()
        }
        // Mirror a settle change on the matching topic in the list
        observe(this, AppEvents.topicSettled) { settle ->
            viewModel.topicList.value?.withIndex()?.firstOrNull { TopicIdMatcher(settle)(it.value) }?.let { found ->
                found.value.settled = settle.settled.intValue()
                // The item is changed in place, so topicList does not emit again. This index from
                // topicList is used as an adapter position, which holds only while the adapter is
                // filled from the same list in the same order.
                adapter.notifyItemChanged(found.index)
            }
        }
        observe(this, viewModel.refreshTrigger) {
            // A trigger reloads through refresh rather than calling loadTopics again.
            viewModel.refresh()
        }
    }

    override fun initData() {
        viewModel.loadTopics(topicTab.id)
    }

    override fun bindClickListeners() {
        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(parent: BaseQuickAdapter<*, *>, view: View, position: Int) {
                TopicDetailRouter.open(adapter.getItem(position))
                trackEvent("GMJM0009")
            }
        })
        // BaseQuickAdapter only reports child clicks for ids registered here; without this line,
        // onItemChildClick never fires for the settle button.
        adapter.addChildClickViewIds(R.id.option_settle)
        adapter.setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(parent: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val item = adapter.getItem(position)
                when (view.id) {
                    R.id.option_settle -> {
                        // This handler does not redraw the row; the item and its icon are updated
                        // only by the topicSettled observer in initView.
                        settleModel.toggleSettle(item)
                        trackEvent("GMJM0010")
                    }
                }
            }
        })
    }


    inner class ItemAdapter :
        BaseQuickAdapter<TopicBean, BaseViewHolder>(R.layout.mdr_resonance_topic_item_without_tab) {
        override fun convert(holder: BaseViewHolder, item: TopicBean) {
            holder.setText(R.id.title, item.name)
            holder.setText(R.id.desc, item.latestOrDesc)
            loadImage(holder.getView<ImageView>(R.id.img), item.img)
            holder.setImageResource(
                R.id.option_settle,
                if (item.settled.boolValue())
                    R.drawable.ic_topic_settle_select
                else
                    R.drawable.ic_topic_settle
            )
            // The mood block needs both a settled topic and a latestMood. For example, a settled
            // topic with no mood falls to the else branch and keeps showing the description. Both
            // branches set all three visibilities because recycled holders keep the previous row's
            // state.
            if (item.settled.boolValue() && item.latestMood != null) {
                holder.setGone(R.id.desc, true)
                holder.setGone(R.id.ll_user, false)
                holder.setGone(R.id.tv_mood_content, false)
                loadAvatar(holder.getView<ImageView>(R.id.iv_avatar), item.latestMood?.headImg)
                holder.setText(R.id.tv_nickname, item.latestMood?.nickName)
                holder.setText(R.id.tv_mood_content, item.latestMood?.latestMsg)
            } else {
                holder.setGone(R.id.desc, false)
                holder.setGone(R.id.ll_user, true)
                holder.setGone(R.id.tv_mood_content, true)
            }
        }
    }
}
