/*
 * Shows a daily challenge's hot list. The controller connects a pull-to-refresh view and a
 * RecyclerView to a view model keyed by the detail id, and the nested adapter draws every mood
 * with a single layout. A refresh calls initData(false). Each top list the view model emits
 * replaces the adapter's data and ends load-more at once, and an error loading state stops the
 * refresh with a failed result.
 */
package com.quanetia.xindao.dailychallenge.daily

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseDelegateMultiAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quanetia.cookielib.inflate2
import com.quanetia.cookielib.subscribe
import com.quanetia.loading.LoadingStatus
import com.quanetia.xindao.dailychallenge.R
import com.quanetia.xindao.entity.mood.MoodBean
import com.quanetia.xindao.feature.base.adapter.HideableEndLoadMoreAdapter
import com.quanetia.xindao.feature.base.ui.vc.BaseViewController
import com.quanetia.xindao.feature.views.widgets.RefreshView
import com.quanetia.xindao.mood.ContentListType
import com.quanetia.xindao.mood.ContentListViewModel
import com.quanetia.xindao.mood.MoodItemHolder
import com.quanetia.xindao.mood.layoutRes
import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate
import com.quanetia.xindao.feature.base.ui.KodeinViewElement

class HotDailyMoodVC(parent: KodeinViewElement, private val detailId: String) :
    BaseViewController(parent, R.layout.mdr_dailychallenge_vc_daily_list, detailId) {

    /**
     * Lazy, so initDetailId runs once, on first use from the refresh listener or from
     * bindObservers.
     */
    private val viewModel by lazy {
        parent.getViewModel(DailyMoodVM::class.java).apply {
            initDetailId(detailId)
        }
    }

    private val mAdapter: HotMoodAdapter by lazy {
        HotMoodAdapter(parent)
    }

    override fun onViewCreated() {
        super.onViewCreated()
        // The safe call skips refresh wiring when the layout has no refresh_page view.
        rootView.findViewById<RefreshView>(R.id.refresh_page)?.setOnRefreshListener {
            viewModel.initData(false)
        }
        rootView.findViewById<RecyclerView>(R.id.rv_list_page).adapter = mAdapter
        // the hot list loads no further pages
        mAdapter.loadMoreModule.setOnLoadMoreListener {
        }
    }

    override fun bindObservers() {
        super.bindObservers()
        subscribe(viewModel.loadingState) {
            // Only ERROR is handled here; other statuses leave the refresh view alone.
            if (it.status == LoadingStatus.ERROR) {
                rootView.findViewById<RefreshView>(R.id.refresh_page)
                    ?.finishRefresh(false)
            }
        }
        // Each emission replaces the whole list, and loadMoreEnd marks that no further page
        // follows.
        subscribe(viewModel.topList) {
            mAdapter.setList(it)
            mAdapter.loadMoreModule.loadMoreEnd()
        }
    }

    private class HotMoodAdapter(private val owner: KodeinViewElement) :
        BaseDelegateMultiAdapter<MoodBean, BaseViewHolder>(), LoadMoreModule {

        private val viewModel by lazy {
            owner.getViewModel(ContentListViewModel::class.java)
        }

        init {
            viewModel.setContentType(ContentListType.CHALLENGE_DAILY_HOT)
            // Every position maps to -100, so the list has one view type, registered under the
            // same key below.
            setMultiTypeDelegate(object : BaseMultiTypeDelegate<MoodBean>() {
                override fun getItemType(data: List<MoodBean>, position: Int): Int {
                    return -100
                }
            })
            getMultiTypeDelegate()?.addItemType(-100, viewModel.getItemLayout().layoutRes)
        }

        override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
            // Looks up the layout stored under -100 in init; the !! relies on the delegate set
            // there.
            val layoutId = getMultiTypeDelegate()!!.getLayoutId(viewType)
            return MoodItemHolder(owner, inflate2(layoutId, context))
        }


        override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
            super.onAttachedToRecyclerView(recyclerView)
            // Swaps in the hideable footer each time the adapter is attached to a RecyclerView.
            loadMoreModule.loadMoreView = HideableEndLoadMoreAdapter()
        }

        /**
         * The cast holds because onCreateDefViewHolder only creates MoodItemHolder instances.
         */
        override fun convert(holder: BaseViewHolder, item: MoodBean) {
            (holder as MoodItemHolder).bind(item)
        }
    }
}
