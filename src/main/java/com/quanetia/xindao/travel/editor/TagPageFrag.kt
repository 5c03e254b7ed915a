/*
 * Shows the travel editor's content tags as a paged grid with at most three selectable. Each
 * ViewPager2 page is a RecyclerView with a 4-column TagGridAdapter that binds an 8-item slice of
 * data. A tap on a grid item or on an icon in selected_tags goes through toggleTag, which writes
 * the id list back via travelStore.modify. The travelStore observer then redraws the selected
 * icons and rebinds every page. A new listContentTag value replaces data, rebuilds the page dots
 * and jumps to the page holding the first selected tag. The lateinit adapter must be assigned in
 * onViewCreatedHook before either observer fires.
 */
package com.quanetia.xindao.travel.editor

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quanetia.cookielib.bindParent
import com.quanetia.cookielib.makeGone
import com.quanetia.cookielib.makeVisible
import com.quanetia.cookielib.observeLive
import com.quanetia.ui.viewClick
import com.quanetia.util.ToastUtils
import com.quanetia.util.dipToPx
import com.quanetia.util.dpToPxInt
import com.quanetia.util.dpToPxRounded
import com.quanetia.xindao.entity.mood.MoodTagBean
import com.quanetia.xindao.entity.travel.TravelBean
import com.quanetia.xindao.feature.base.ui.frag.BaseFrag
import com.quanetia.xindao.feature.image.loadIcon
import com.quanetia.xindao.feature.image.loadImage
import com.quanetia.xindao.travel.R
import kotlinx.android.synthetic.main.mdr_travel_frag_content_tag_page.*

/**
 * @desc: 情绪、内容分类
 */
class TagPageFrag : BaseFrag() {

    private val parentVM by lazy { viewModelOwner().bindParent(TravelEditorVM::class.java) }

    private val viewModel by lazy { viewModelOwner().bindParent(TagPageVM::class.java) }

    override val layoutId: Int get() = R.layout.mdr_travel_frag_content_tag_page

    private val spanCount = 4 // 每行Tag个数

    private val row = 2 // 行数

    private val itemsPerPage: Int get() = spanCount * row

    private var data: List<MoodTagBean>? = null // 当前 Tag 数据源

    private lateinit var adapter: RecyclerView.Adapter<RecyclerView.ViewHolder> // viewPager adapter

    private fun toggleTag(tag: MoodTagBean) {
        // The id list is edited in place and then assigned back to contentTagIds.
        val list = viewModel.contentTagIdsOf(parentVM.travelBean)
        val id = tag.id
        val isInList = list.contains(id)

        // A fourth selection is refused with a toast, but removing a tag is always allowed.
        if (!isInList && list.size == 3) {
            ToastUtils.showResource(R.string.mdr_editor_more_content)
            return
        }

        if (isInList) {
            list.remove(id)
        } else {
            // A null id adds nothing, but the store is still written.
            id?.let { list.add(it) }
        }

        parentVM.travelStore.modify { contentTagIds = list }
    }

    private fun createTagGridAdapter() = TagGridAdapter().also { adapter ->
        adapter.setOnItemClickListener { _, _, position ->
            toggleTag(adapter.getItem(position))
        }

        // This runs each time a page is created. Child i of selected_tags matches index i of
        // filterByTravel, the same order updateSelectedIcons uses, so tapping a shown icon
        // deselects its tag.
        selected_tags.apply {
            for (i in 0 until childCount) {
                getChildAt(i).let { view ->
                    view.viewClick {
                        // Gone slots have no tag behind them, so clicks on them are ignored.
                        if (it.visibility == View.VISIBLE) {
                            viewModel.filterByTravel(parentVM.travelBean).getOrNull(i)?.let {
                                toggleTag(it)
                            }
                        }
                    }
                }
            }
        }
    }

    private fun createPagerAdapter() = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Until tags arrive there is nothing to bind, and the page keeps its previous items.
            val dataList = data ?: return
            // Example: with 11 tags, page 1 gives start 8 and end min(16, 11) = 11, so it shows 3
            // tags.
            val start = position * itemsPerPage
            val end = (start + itemsPerPage).coerceAtMost(dataList.size)
            val subList = dataList.subList(start, end)
            (holder.itemView as? RecyclerView)?.adapter?.let { adapter ->
                if (adapter is TagGridAdapter) {
                    adapter.setList(subList)
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val rv = RecyclerView(parent.context).apply {
                // The grid only fixes the column count; the 8-item slice limits each page to two
                // rows.
                layoutManager = GridLayoutManager(parent.context, spanCount)
                val padding = dpToPxRounded(36)
                setPadding(padding, 0, padding, 0)
                adapter = createTagGridAdapter()
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            }
            return object : RecyclerView.ViewHolder(rv) {}
        }

        override fun getItemCount(): Int = pageCount
    }

    private fun firstSelectedIndex(): Int {
        val contentTags = parentVM.travelBean?.contentTagIds
        // The !! means this only works after listContentTag has emitted, as it has when
        // applyTagList calls selectedPage.
        viewModel.listContentTag.value!!.forEachIndexed { index, tag ->
            if (contentTags?.contains(tag.id) == true) {
                return index // 找到首次出现位置
            }
        }
        return -1 // 找不到
    }

    private fun applyTagList(list: List<MoodTagBean>) {
        data = list
        adapter.notifyDataSetChanged()
        refreshPointDots()
        // Passing false jumps without the page-scroll animation.
        vp_content.setCurrentItem(selectedPage, false)
    }

    private fun updateSelectedIcons(travel: TravelBean?) {
        val filterByTravel = viewModel.filterByTravel(travel)
        // 更新选择
        selected_tags.apply {
            for (i in 0 until childCount) {
                val child = getChildAt(i)
                if (filterByTravel.size > i) {
                    child.makeVisible()
                    (child as? ImageView)?.loadIcon(filterByTravel[i].selectedIcon)
                } else {
                    child.makeGone()
                }
            }
        }
    }

    override fun onViewCreatedHook(view: View, savedInstanceState: Bundle?) {
        adapter = createPagerAdapter()

        vp_content.apply {
            adapter = this@TagPageFrag.adapter
            // Only the dot whose index equals the current page is selected; refreshPointDots makes
            // one dot per page.
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(pos: Int) {
                    super.onPageSelected(pos)
                    val llPoint = ll_point
                    for (i in 0 until llPoint.childCount) {
                        ll_point.getChildAt(i).isSelected = (i == pos)
                    }
                }
            })
        }
    }

    /**
     * @desc: 生成tag data
     */
    override fun initRootView(view: View, savedInstanceState: Bundle?) {
        // 监听 store 与 live
        observeLive(parentVM.travelStore) {
            updateSelectedIcons(it)
            // Rebinding every page makes TagGridAdapter recompute each item's enabled state from
            // the new contentTagIds.
            adapter.notifyDataSetChanged()
        }

        observeLive(viewModel.listContentTag) { list ->
            applyTagList(list)
            updateSelectedIcons(parentVM.travelBean) // 再刷一次选中态
        }

        viewModel.loadTags()
    }

    // Example: if the first selected tag is at index 10, the page is 10 / 8 = 1; with none
    // selected, -1 is clamped to page 0.
    private val selectedPage: Int get() = (firstSelectedIndex().coerceAtLeast(0)) / itemsPerPage

    // This is a ceiling division, so 17 tags give 2 + 1 = 3 pages and 0 tags give 0 pages.
    private val pageCount get() = (data?.size ?: 0).let { total -> (total / itemsPerPage) + if (total % itemsPerPage > 0) 1 else 0 }

    private fun createPointDot(): View {
        val llPoint = ll_point

        return View(llPoint.context).apply {
            // A 20dp corner radius on a 7dp square draws the dot as a circle.
            val radius = dipToPx(20f)
            val size = 7.dpToPxInt()

            // 默认状态
            val normal = GradientDrawable().apply {
                setColor(Color.parseColor("#aaaaaa"))
                cornerRadius = radius
                setSize(size, size)
            }

            // 选中状态
            val selected = GradientDrawable().apply {
                setColor(Color.parseColor("#ffffff"))
                cornerRadius = radius
                setSize(size, size)
            }

            // StateListDrawable
            val selector = StateListDrawable().apply {
                // StateListDrawable uses the first state that matches, and the empty state matches
                // everything, so the selected entry must come first.
                addState(intArrayOf(android.R.attr.state_selected), selected)
                addState(intArrayOf(), normal)
            }

            background = selector

            layoutParams = LinearLayout.LayoutParams(size, size).apply {
                leftMargin = 5.dpToPxInt()
                rightMargin = 5.dpToPxInt()
            }
        }
    }

    private fun refreshPointDots() {
        val count = pageCount
        // The dots are rebuilt from scratch, and their selected flags are set only by
        // onPageSelected.
        ll_point.removeAllViews()
        repeat(count) {
            ll_point.addView(createPointDot())
        }
    }

    // It is an inner class so that convert can read parentVM's current travel.
    inner class TagGridAdapter : BaseQuickAdapter<MoodTagBean, BaseViewHolder>(R.layout.mdr_travel_item_mood_type) {
        override fun convert(holder: BaseViewHolder, item: MoodTagBean) {
            holder.setText(R.id.tv_text, item.name)
            holder.getView<View>(R.id.ll_state).run {
                // Selected tags get isEnabled = false, so the state layout marks selection through
                // its disabled state.
                isEnabled = parentVM.travelBean?.contentTagIds?.contains(item.id) != true
            }
            holder.getView<ImageView>(R.id.iv_pic).loadImage(item.icon)
        }
    }
}
