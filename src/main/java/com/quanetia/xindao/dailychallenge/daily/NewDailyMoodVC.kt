/*
 * Shows a refreshable, paged list of mood entries for one daily challenge. The controller gets a
 * DailyMoodVM from the parent element, gives it the detail id, and pushes each list change into
 * the adapter as a diff. Pull-to-refresh calls initData(false), and reaching the end of the list
 * calls reload(). The adapter draws every row with one view type, using a layout taken from a
 * ContentListViewModel item style and a MoodItemHolder per row.
 */
package com.quanetia.xindao.dailychallenge.daily

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseDelegateMultiAdapter
import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quanetia.cookielib.inflate
import com.quanetia.cookielib.observe
import com.quanetia.cookielib.observeDiff
import com.quanetia.loading.LoadingStatus
import com.quanetia.xindao.dailychallenge.R
import com.quanetia.xindao.entity.mood.MoodBean
import com.quanetia.xindao.feature.base.adapter.HideableEndLoadMoreAdapter
import com.quanetia.xindao.feature.base.ui.vc.BaseViewController
import com.quanetia.xindao.feature.base.utils.applyDiffResult
import com.quanetia.xindao.feature.base.viewmodel.bindLoadMoreState
import com.quanetia.xindao.feature.views.widgets.RefreshView
import com.quanetia.xindao.mood.ContentListType
import com.quanetia.xindao.mood.ContentListViewModel
import com.quanetia.xindao.mood.MoodItemHolder
import com.quanetia.xindao.mood.layoutId
import observer.ListDiffObserver
import com.quanetia.xindao.feature.base.ui.KodeinViewElement

internal class NewDailyMoodVC(parent: KodeinViewElement, private val dailyDetailId: String) :
    BaseViewController(parent, R.layout.mdr_dailychallenge_vc_daily_list, dailyDetailId) {

    /**
     * The detail id is set once, on first access, which happens in initData before any state is
     * observed.
     */
    private val viewModel by lazy {
        parent.getViewModel(DailyMoodVM::class.java).apply {
            initDetailId(this@NewDailyMoodVC.dailyDetailId)
        }
    }

    private val mAdapter by lazy {
        DailyMoodAdapter(parent)
    }

    override fun initView() {
        super.initView()
        rootView.findViewById<RecyclerView>(R.id.rv_list_page).adapter = mAdapter
        // The safe call skips the refresh listener when the layout has no refresh_page view.
        rootView.findViewById<RefreshView>(R.id.refresh_page)?.setOnRefreshListener { onRefresh() }

    }

    override fun initData() {
        super.initData()
        observe(this, viewModel.loadingState) {
            // Only the ERROR status ends the refresh here, with false marking it as failed.
            if (it.status == LoadingStatus.ERROR) {
                rootView.findViewById<RefreshView>(R.id.refresh_page)?.finishRefresh(false)
            }
        }

        mAdapter.loadMoreModule.setOnLoadMoreListener {
            onLoadMore()
        }
        // The observer receives the old list, the new list and the changed ranges, and
        // applyDiffResult applies them to the adapter.
        observeDiff(this, viewModel.list, object : ListDiffObserver<MoodBean>() {
            override fun onListDiff(old: List<MoodBean>?, data: List<MoodBean>, changes: List<Pair<Int, List<MoodBean>>>?) {
                mAdapter.applyDiffResult(old, data, changes)
            }
        })
        bindLoadMoreState(mAdapter, viewModel)

    }

    private fun onLoadMore() {
        viewModel.reload()
    }

    private fun onRefresh() {
        viewModel.initData(false)
    }


    private class DailyMoodAdapter(private val owner: KodeinViewElement) :
        BaseDelegateMultiAdapter<MoodBean, BaseViewHolder>(),
        LoadMoreModule {
        private val contentViewModel by lazy { owner.getViewModel(ContentListViewModel::class.java) }

        init {
            // reload runs before itemStyle is read for the layout registered below.
            contentViewModel.reload(ContentListType.CHALLENGE_DAILY)

            setMultiTypeDelegate(DailyMoodSpecialTypeAdapter())//绑定多布局管理
            // -100 is the only view type, and it must match the value returned by
            // DailyMoodSpecialTypeAdapter.getItemType.
            getMultiTypeDelegate()?.addItemType(-100, contentViewModel.itemStyle.layoutId)
        }


        override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
            // The !! relies on init having already set the delegate, so viewType -100 resolves to
            // the itemStyle layout.
            val layoutResId: Int = getMultiTypeDelegate()!!.getLayoutId(viewType)
            val itemView: View = layoutResId.inflate(context)
            return MoodItemHolder(owner, itemView)
        }

        override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
            super.onAttachedToRecyclerView(recyclerView)
            // Each attach to a RecyclerView installs a new end-of-list load-more view.
            loadMoreModule.loadMoreView = HideableEndLoadMoreAdapter()
        }


        /**
         * The cast holds because onCreateDefViewHolder returns a MoodItemHolder for every view
         * type.
         */
        override fun convert(holder: BaseViewHolder, item: MoodBean) {
            (holder as MoodItemHolder).bind(item)
        }

        // 所有条目使用同一种视图类型
        class DailyMoodSpecialTypeAdapter : BaseMultiTypeDelegate<MoodBean>() {
            override fun getItemType(data: List<MoodBean>, position: Int): Int {
                // If this value differed from the key registered in init, no layout would be found
                // for the row.
                return -100
            }
        }
    }
}
