/*
 * Shows recommended suits in a RecyclerView, with a banner controller as the list header and each
 * row backed by its own nested SuitItemVC controller. onInitView wires the loading footer, the
 * adapter and the banner; loadData and observeData drive the view model. Each furnitureList
 * emission replaces the whole list, and furniture or suit update events from ChatRouter trigger a
 * reload. The adapter caches row controllers by item id and reuses a cached one when it belongs to
 * the same parent, moving its view into whichever row now shows that id.
 */
package com.quanetia.xindao.furniture

import android.view.ViewGroup
import androidx.collection.ArrayMap
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quanetia.cookielib.arch.controller.ViewController
import com.quanetia.cookielib.observe
import com.quanetia.loading.bindState
import com.quanetia.recyclerview.createFooterLayout
import com.quanetia.xindao.entity.furniture.FurnitureRecommendBean
import com.quanetia.xindao.feature.base.ui.vc.BaseViewController
import com.quanetia.xindao.feature.base.utils.applyLoadMoreState
import com.quanetia.xindao.feature.base.utils.screenWidth
import com.quanetia.xindao.feature.base.viewmodel.LoadState
import com.quanetia.xindao.feature.base.ui.KodeinViewElement
import events.ChatRouter
import app.viewcontroller.createHolderLayout
import java.lang.ref.WeakReference

/**
 * A null categoryId is passed on as the string "null".
 */
class RecommendSuitVC(parent: KodeinViewElement, categoryId: Int?) :
    BaseViewController(parent, R.layout.mdr_furniture_vc_suit_list, categoryId.toString()) {

    private val viewModel by lazy { getViewModel(SuitListVM::class.java) }

    private var bannerVC: RecommendBannerVC? = null

    private val mAdapter by lazy {
        SuitAdapter(this)
    }

    override fun onInitView() {
        super.onInitView()
        rootView.apply {
            bindState(createFooterLayout(mAdapter, host, screenWidth()), viewModel)
            mAdapter.loadMoreModule.setOnLoadMoreListener {
            }
            findViewById<RecyclerView>(R.id.rv_suit_page).adapter = mAdapter

            // Destroys any earlier banner controller so that running onInitView again leaves only
            // one alive.
            bannerVC?.destroy()
            bannerVC = RecommendBannerVC(this@RecommendSuitVC).also {
                mAdapter.addHeaderView(it.createHolderLayout())
            }
        }
    }

    override fun loadData() {
        super.loadData()
        viewModel.loadPage(isRefresh = true)
    }

    override fun onRelease() {
        super.onRelease()
        bannerVC?.destroy()
        bannerVC = null
    }

    override fun observeData() {
        super.observeData()
        observe(viewModel.furnitureList) {
            mAdapter.setList(it)
            // Load-more is marked END after every list, so only what the view model emits is ever
            // shown.
            mAdapter.loadMoreModule.applyLoadMoreState(LoadState.END)
        }

        // Any emission reloads the first page, whatever its value.
        observe(viewModel.refreshing) {
            viewModel.loadPage(isRefresh = true)
        }

        observe(ChatRouter.furnitureUpdates()) {
            viewModel.reload(false, true)
        }

        observe(ChatRouter.suitUpdates()) {
            viewModel.reload(false, true)
        }
    }

    private inner class SuitAdapter(private val parent: KodeinViewElement) :
        BaseQuickAdapter<FurnitureRecommendBean, BaseViewHolder>(R.layout.layout_empty_holder), LoadMoreModule {

        /**
         * Weak references keep the cache from holding controllers alive; a collected entry reads
         * as null and is rebuilt below.
         */
        val pages = ArrayMap<String, WeakReference<ViewController>>()

        override fun convert(holder: BaseViewHolder, item: FurnitureRecommendBean) {
            (holder.itemView as ViewGroup).apply {
                layoutParams = layoutParams.apply {
                    height = ViewGroup.LayoutParams.WRAP_CONTENT
                }

                // The tag records which item id this row view last showed; rebinding it to another
                // id destroys that id's still-active controller and clears its views.
                val oldStrategy = getTag(R.id.adapter_vc_item_tag) as? String
                if (oldStrategy != null && oldStrategy != item.id) {
                    pages[oldStrategy]?.get()?.takeIf { it.isActive }?.destroy()
                    removeAllViewsInLayout()
                }
                val vc = pages[item.id]?.get()
                setTag(R.id.adapter_vc_item_tag, item.id)
                // Reuse happens only for a cached controller of the same parent. For example, if
                // id "x" moves from row B to this row, its view is taken out of B and B's tag is
                // cleared, so B's next bind won't destroy "x"'s controller.
                if (vc?.parentElement == this@SuitAdapter.parent) {
                    val suitVC = vc as SuitItemVC
                    if (suitVC.rootView.parent != this) {
                        removeAllViewsInLayout()
                        (suitVC.rootView.parent as? ViewGroup)?.let {
                            it.setTag(R.id.adapter_vc_item_tag, null)
                            it.removeView(suitVC.rootView)
                        }
                    }
                    vc.attachTo(this)
                    vc.updateSuit(item.data!!)
                } else {
                    // A controller from another parent, or a missing one, is replaced by a fresh
                    // controller stored under the same id.
                    vc?.destroy()
                    pages[item.id] = WeakReference(SuitItemVC(this@SuitAdapter.parent, item.data).also {
                        removeAllViewsInLayout()
                        it.attachTo(this)
                    })
                }
            }
        }
    }

}
