/*
 * Shows the user's own letters as a paged, load-more list and opens a letter's detail screen when
 * a row is tapped. The list and the refresh view are fed by WorriesStoreVM through
 * bindLoadMoreState. A stream of read letter ids removes rows from the view model as they arrive.
 * Each row shows like and comment counts for status 6 and a delivery-state label for any other
 * status.
 */
package com.quanetia.xindao.letter.worries

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quanetia.cookielib.DeviceUtils
import com.quanetia.util.TimeUtil
import com.quanetia.xindao.entity.letter.LetterPageInfo
import com.quanetia.xindao.feature.base.adapter.HideableEndLoadMoreAdapter
import com.quanetia.xindao.feature.base.ui.vc.BaseViewController
import com.quanetia.xindao.feature.base.viewmodel.bindLoadMoreState
import com.quanetia.xindao.feature.views.widgets.RefreshView
import com.quanetia.xindao.letter.R
import com.quanetia.xindao.letter.viewmodel.WorriesStoreVM
import com.quanetia.xindao.route.path.LetterPath
import com.quanetia.xindao.feature.base.ui.KodeinViewElement
import service.LetterService

/**
 * @Description 联系人信件界面
 */
class WorriesContactVC(parent: KodeinViewElement) : BaseViewController(parent, R.layout.mdr_letter_vc_worries_contact) {

    /**
     * Lazy, so the view model is first fetched from the parent when initData or the read-id
     * callback touches it.
     */
    private val viewModel by lazy { parent.getViewModel(WorriesStoreVM::class.java) }

    private val adapter by lazy {
        WorriesAdapter()
    }

    override fun initView() {
        root.findViewById<RecyclerView>(R.id.rv_worries_letter).adapter = adapter
        // The listener sees the adapter generically, so the item is type-checked before use, and
        // nothing opens when the letter field is null.
        adapter.setOnItemClickListener { clickedAdapter, _, position ->
            clickedAdapter.getItem(position).let {
                if (it is LetterPageInfo) {
                    it.letter?.let { letterDetail -> LetterPath.openLetterDetail(hostActivity, letterDetail)}
                }
            }
        }
    }

    /**
     * The read-id subscription is set up before the first load, so a letter read while the page
     * loads can still be removed.
     */
    override fun initData() {
        /**
         * 观察阅读过得列表来删除列表中数据
         */
        DeviceUtils.subscribe(this, LetterService.getStreamReadId()) { letterId->
            viewModel.removeById(letterId)
        }
        // The list's data and the refresh view are bound before initData() requests the first page.
        bindLoadMoreState(viewModel, adapter, root.findViewById<RefreshView>(R.id.refresh_worries_letter))
        viewModel.initData()
    }

    private class WorriesAdapter : BaseQuickAdapter<LetterPageInfo, BaseViewHolder>(R.layout.mdr_letter_adapter_worries_item), LoadMoreModule {

        override fun convert(holder: BaseViewHolder, item: LetterPageInfo) {
            val letterDetail = item.letter
            holder.setText(R.id.tv_letter_title, letterDetail.title)
            holder.setText(R.id.tv_letter_summary, letterDetail.content)
            // A null delivery time is formatted as 0 rather than skipped.
            holder.setText(R.id.tv_date, TimeUtil.formatDate(letterDetail.deliveryTime ?: 0))
            // 状态 6 显示点赞与评论数，4 为投递中，其余为投递失败
            holder.setGone(R.id.tv_letter_stat, letterDetail.status == 6)
            // Both branches set visibility on every bind, so a recycled holder never keeps the
            // other status's views; status 6 shows ll_comment and hides tv_letter_stat, and every
            // other status does the reverse.
            holder.setGone(R.id.ll_comment, letterDetail.status != 6)
            if (letterDetail.status == 6) {
                // Zero counts show as empty text, so a likeCounter of 0 gives "" and 3 gives "3".
                holder.setText(R.id.tv_like_count, if (letterDetail.likeCounter > 0) letterDetail.likeCounter.toString() else "")
                holder.setText(R.id.tv_comment_count, if (letterDetail.replyCounter > 0) letterDetail.replyCounter.toString() else "")
            }else {
                holder.setText(R.id.tv_letter_stat, if(letterDetail.status == 4) "投递中" else "投递失败")
                // Selected is true for every status other than 4, marking the failed state on the
                // label.
                holder.getViewOrNull<View>(R.id.tv_letter_stat)?.let { statTv ->
                    statTv.isSelected = letterDetail.status != 4
                }
            }
        }

        override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
            super.onAttachedToRecyclerView(recyclerView)
            // Runs on each attach, setting the load-more footer to HideableEndLoadMoreAdapter.
            loadMoreModule.loadMoreView = HideableEndLoadMoreAdapter()
        }
    }
}
