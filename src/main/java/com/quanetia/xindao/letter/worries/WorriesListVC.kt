/*
 * Shows a paged list of relieve-box letters for one tag and opens a letter's detail screen on tap.
 * initView sets the tag on the list view model before it binds the load-more state and calls
 * initData, so the first request already carries the tag. Rows come from the list view model
 * through bindLoadMoreState. Each list emission can seed a user id in a view model shared through
 * the parent, and query-change events remove entries by id.
 */
package com.quanetia.xindao.letter.worries

import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.quanetia.xindao.feature.base.ui.KodeinViewElement
import state.QueryState
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quanetia.cookielib.observe
import com.quanetia.cookielib.observeEvent
import com.quanetia.xindao.entity.letter.LetterDetail
import com.quanetia.xindao.entity.letter.RelieveBoxEntity
import com.quanetia.xindao.feature.base.adapter.HideableEndLoadMoreAdapter
import com.quanetia.xindao.feature.base.ui.vc.BaseViewController
import com.quanetia.xindao.feature.base.viewmodel.bindLoadMoreState
import com.quanetia.xindao.feature.image.loadImage
import com.quanetia.xindao.feature.views.widgets.RefreshView
import com.quanetia.xindao.letter.R
import com.quanetia.xindao.letter.viewmodel.WorriesListVM
import com.quanetia.xindao.letter.viewmodel.WorriesStoreVM
import com.quanetia.xindao.route.path.LetterPath
import com.quanetia.xindao.route.util.logEvent

/**
 * DES: 解忧信箱列表
 */
class WorriesListVC(parent: KodeinViewElement, private val type: String?) :
    BaseViewController(parent, R.layout.mdr_letter_frag_worries_list, type ?: "") {

    private val viewModel by lazy {
        getViewModel(WorriesListVM::class.java)
    }

    /**
     * Fetched from the parent rather than from this controller, so other controllers under the
     * same parent share this instance.
     */
    private val storeVM by lazy {
        parent.getViewModel(WorriesStoreVM::class.java)
    }

    private val adapter by lazy {
        WorriesAdapter()
    }

    override fun bindClickListeners() {
        super.bindClickListeners()
        adapter.setOnItemClickListener { adapter, _, position ->
            adapter.getItem(position)?.let {
                // Taps on entries with a null id do nothing, so the force-unwrap that follows
                // cannot fail.
                if (it is RelieveBoxEntity && it.id != null) {
                    LetterPath.openLetterDetail(activity, LetterDetail(id = it.id!!, isWorries = true, source = 2))
                    // A null or empty tag logs one event and any other tag logs the second one.
                    if (type.isNullOrEmpty()) {
                        logEvent("JYXX0011")
                    } else {
                        logEvent("JYXX0012")
                    }
                }
            }
        }
    }

    override fun initView() {
        super.initView()
        // This must run before initData below, or the first load would go out without the tag.
        viewModel.tagId = type
        rootView.findViewById<RecyclerView>(R.id.rv_worries_letter).adapter = adapter
        bindLoadMoreState(
            viewModel, adapter, rootView.findViewById<RefreshView>(R.id.refresh_worries_letter)
        )
        // Once a user id is stored, later emissions leave it alone; an empty or null list passes
        // null to setUser.
        observe(viewModel.list) {
            if (storeVM.userid.isNullOrEmpty()) {
                storeVM.setUser(it?.firstOrNull()?.letterBoxUUid)
            }
        }
        observeEvent(QueryState.queryChanges()) {
            viewModel.removeById(it)
        }
        viewModel.initData()
    }

    private class WorriesAdapter :
        BaseQuickAdapter<RelieveBoxEntity, BaseViewHolder>(R.layout.mdr_letter_vc_worries_holder_item),
        LoadMoreModule {
        override fun convert(holder: BaseViewHolder, item: RelieveBoxEntity) {
            // Every row hides this view.
            holder.setGone(R.id.fl_refresh, true)
            holder.setText(R.id.tv_worries_title, item.title)
            holder.setText(R.id.tv_worries_summary, item.content)
            val llAvatarsContainer = holder.getView<LinearLayout>(R.id.ll_avatars_container)
            // Fills at most three avatar slots, each from the user at the same index. With two
            // users, slots 0 and 1 load images and slot 2 is hidden; a child that is not an
            // ImageView is skipped.
            repeat(3) {
                val userInfo = item.userList?.getOrNull(it)
                val avatarImageView = llAvatarsContainer.getChildAt(it) as? ImageView
                avatarImageView?.isVisible = userInfo != null
                if (userInfo != null && avatarImageView != null) {
                    avatarImageView.loadImage(userInfo.imageryHeadImg)
                }
            }
            // A null or empty user list picks the first label; any users pick the second.
            if (item.userList.isNullOrEmpty()) {
                holder.setText(R.id.tv_worries_about, "为TA解忧")
            } else {
                holder.setText(R.id.tv_worries_about, "在解忧")
            }
        }

        override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
            super.onAttachedToRecyclerView(recyclerView)
            // Replaces the load-more footer view when the adapter is attached.
            loadMoreModule.loadMoreView = HideableEndLoadMoreAdapter()
        }
    }
}
