/*
 * Shows the mood tags as pages of a ViewPager2, four columns by two rows per page, lets the user
 * pick some, and passes their ids to the letter editor. onCreate binds the loading dialog and
 * requests the tag list, and initRootView subscribes to the tag list and the selection in
 * WorriesTagVM. When the list arrives, it is stored, the page dots are rebuilt, the selection is
 * restored from the letter draft, and the pager jumps to a page. Each selection change redraws the
 * strip of chosen icons and rebinds every page. The observers call the lateinit adapter, so
 * onViewCreatedHook must assign it before the first emission arrives.
 */
package com.quanetia.xindao.letter.editor.worries

import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quanetia.cookielib.findActVM
import com.quanetia.cookielib.makeGone
import com.quanetia.cookielib.makeVisible
import com.quanetia.loading.bindDialog
import com.quanetia.ui.setLifecycleClickListener
import com.quanetia.util.ToastUtils
import com.quanetia.util.dipToPx
import com.quanetia.util.dpToPxInt
import com.quanetia.util.dpToPxRounded
import com.quanetia.util.getColor
import com.quanetia.xindao.entity.mood.MoodTagBean
import com.quanetia.xindao.feature.base.ui.frag.ObservableFrag
import com.quanetia.xindao.feature.image.loadIcon
import com.quanetia.xindao.feature.image.loadImage
import com.quanetia.xindao.letter.R
import com.quanetia.xindao.letter.viewmodel.LetterEditorVM
import com.quanetia.xindao.letter.viewmodel.WorriesTagVM
import com.quanetia.xindao.navigator.findNavController
import com.quanetia.xindao.navigator.navigate
import com.quanetia.xindao.route.util.logEvent
import kotlinx.android.synthetic.main.mdr_letter_frag_editor_worries_tag.*

/**
 * 编写信件 烦恼标签页
 */
class WorriesTagsFrag : ObservableFrag() {

    // SPAN is the grid column count and ROW the row count, so Page_SIZE is 8 tags per page.
    companion object {
        private const val SPAN = 4
        private const val ROW = 2
        private const val Page_SIZE = SPAN * ROW
    }

    // Both view models come from the host activity through findActVM and are resolved lazily on
    // first use.
    private val viewModel by lazy { hostActivity().findActVM<WorriesTagVM>(WorriesTagVM::class.java) }

    private val editorVM by lazy { hostActivity().findActVM<LetterEditorVM>(LetterEditorVM::class.java) }

    // Assigned in onViewCreatedHook; any access before that throws
    // UninitializedPropertyAccessException.
    private lateinit var adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>

    // 标签列表（全量数据，分页由 adapter 处理）
    private var data: List<MoodTagBean>? = null

    override val layoutId: Int
        get() = R.layout.mdr_letter_frag_editor_worries_tag

    // The span start is taken before the middle word is appended, so colour and bold cover exactly
    // that word. EXCLUSIVE_EXCLUSIVE keeps the trailing text from inheriting either span.
    private fun buildTipText(): CharSequence {
        val sb = SpannableStringBuilder()
        sb.append("你的 ")
        val start = sb.length
        sb.append("烦恼")
        sb.setSpan(
            ForegroundColorSpan(0xFF6DA2FC.toInt()),
            start,
            sb.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        sb.setSpan(
            StyleSpan(Typeface.BOLD),
            start,
            sb.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        sb.append(" 和什么有关系呢？")
        return sb
    }

    // The index from refreshSelectedTags is clamped at 0, so a negative value lands on page 0. An
    // index of 9 gives 9 / 8 = page 1.
    private fun getInitialPage(): Int {
        val index = viewModel.refreshSelectedTags().coerceAtLeast(0)
        return index / Page_SIZE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initLoadingView()
    }

    override fun initRootView(rootView: View, savedInstanceState: Bundle?) {
        super.initRootView(rootView, savedInstanceState)
        observeViewModel()
    }

    override fun onViewCreatedHook(view: View, savedInstanceState: Bundle?) {
        super.onViewCreatedHook(view, savedInstanceState)
        tv_tip.text = buildTipText()
        iv_close.setLifecycleClickListener { findNavController().navigateUp() }
        // A null or empty selection only shows a toast. Otherwise the ids are stored in the editor
        // VM before navigating, so the editor already has them when it appears.
        btn_confirm.setLifecycleClickListener {
            val tagIds = viewModel.getSelectedIds()
            if (tagIds.isNullOrEmpty()) {
                ToastUtils.showText("请告诉卷卷你在为什么烦恼吧")
                return@setLifecycleClickListener
            }
            editorVM.updateContentTagIds(tagIds)
            navigate(R.id.mdr_letter_worries_tags, R.id.action_tags_to_editor)
            logEvent("JYXX0004")
        }

        adapter = createGridAdapter()
        vp_worries_tags.adapter = adapter
        // Marks only the dot whose index equals the page as selected. When there are fewer than
        // two pages, ll_point has no children and the loop does nothing.
        vp_worries_tags.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                val childCount = ll_point.childCount
                for (i in 0 until childCount) {
                    ll_point.getChildAt(i).isSelected = i == position
                }
            }
        })
    }

    /**
     * 创建内层 Adapter（每页 8 个标签项）
     */
    private fun createAdapter(): TagAdapter {
        // Each page gets its own TagAdapter, and a click toggles the tapped tag in the view model.
        val adapter = TagAdapter()
        adapter.setOnItemClickListener { _, _, position ->
            viewModel.toggleTag(adapter.getItem(position))
        }
        // Every page creation reattaches a listener to each slot of the selected strip, replacing
        // the earlier one. A tap removes or toggles the tag at that slot, but only while the slot
        // is visible, that is, while it holds a selection.
        val selectedTagsLayout = selected_tags
        val childCount = selectedTagsLayout.childCount
        if (childCount > 0) {
            for (index in 0 until childCount) {
                val selectedTagView = selectedTagsLayout.getChildAt(index)
                selectedTagView.setLifecycleClickListener {
                    if (it.visibility == View.VISIBLE) {
                        viewModel.toggleTagAt(index)
                    }
                }
            }
        }
        return adapter
    }

    /**
     * 创建外层网格 Adapter（每页一个 RecyclerView，内含 8 个标签项）
     */
    private fun createGridAdapter(): RecyclerView.Adapter<RecyclerView.ViewHolder> {
        return object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = getPageCount()

            override fun onCreateViewHolder(
                parent: ViewGroup,
                viewType: Int
            ): RecyclerView.ViewHolder {
                // Each page is a fresh RecyclerView with a 4-column grid and 36dp horizontal
                // padding. Binding only swaps the list of its inner adapter.
                val recyclerView = RecyclerView(parent.context)
                recyclerView.layoutManager = GridLayoutManager(parent.context, SPAN)
                val margin = 36.dpToPxInt()
                recyclerView.setPadding(margin, 0, margin, 0)
                recyclerView.adapter = createAdapter()
                recyclerView.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                return TagViewHolder(recyclerView)
            }

            override fun onBindViewHolder(
                holder: RecyclerView.ViewHolder,
                position: Int
            ) {
                // Without data nothing is bound. With 11 tags, page 1 gets start 8 and end min(16,
                // 11) = 11, so it shows 3 tags.
                val src = data ?: return
                val start = position * Page_SIZE
                val end = (start + Page_SIZE).coerceAtMost(src.size)
                val pageTags = src.subList(start, end)
                val itemView = holder.itemView
                if (itemView is RecyclerView) {
                    val adp = itemView.adapter
                    if (adp is TagAdapter) {
                        adp.setList(pageTags)
                    }
                }
            }

            inner class TagViewHolder(view: View) : RecyclerView.ViewHolder(view)
        }
    }

    /**
     * 计算总页数
     */
    private fun getPageCount(): Int {
        // Rounds up: 11 tags gives 1 + 1 = 2 pages, 16 gives exactly 2, and no data gives 0.
        val size = this.data?.size ?: 0
        val pageCount = size / Page_SIZE
        return if (size % Page_SIZE > 0) pageCount + 1 else pageCount
    }

    private fun initLoadingView() {
        // The dialog is bound to the view model before the request starts, so the request's
        // loading state can drive it.
        bindDialog(viewModel)
        viewModel.getTagList()
    }

    private fun observeViewModel() {
        // After the list is applied, the draft's contentTagIds are selected again, so earlier
        // choices survive a return to this page.
        observeSync(viewModel.tagStore) { list ->
            applyTags(list)
            viewModel.selectTagsByIds(editorVM.letterDraft().contentTagIds)
        }
        // Slot i shows the selected icon of the i-th chosen tag, and slots past the list size are
        // hidden. Every page is then rebound so each item's selected state is refreshed.
        observeSync(viewModel.selectedTags) { selectList ->
            val selectedTagsLayout = selected_tags
            val childCount = selectedTagsLayout.childCount
            if (childCount > 0) {
                for (index in 0 until childCount) {
                    val selectedTagView = selectedTagsLayout.getChildAt(index)
                    if (selectList.size > index) {
                        selectedTagView.makeVisible()
                        if (selectedTagView is ImageView) {
                            selectedTagView.loadIcon(selectList[index].selectedIcon, placeholder = 0)
                        }
                    } else {
                        selectedTagView.makeGone()
                    }
                }
            }
            adapter.notifyDataSetChanged()
        }
    }

    private fun applyTags(list: List<MoodTagBean>) {
        // data is set before notifying so getItemCount sees the new page count. The dots are built
        // before the jump, so the page callback has children to mark.
        this.data = list
        adapter.notifyDataSetChanged()
        updateIndicators()
        vp_worries_tags.setCurrentItem(getInitialPage(), false)
    }

    private fun updateIndicators() {
        val pageCount = getPageCount()
        ll_point.removeAllViews()
        // With a single page, or none, no dots are shown.
        if (pageCount < 2) return
        for (i in 1..pageCount) {
            ll_point.addView(createIndicatorDot())
        }
    }

    // The dot is a 7dp square with a 20dp corner radius, which draws a circle.
    private fun createIndicatorDot(): View {
        val v = View(ll_point.context)
        val rad = 20f.dipToPx()
        val dotSize = 7.dpToPxRounded
        val normalDrawable = GradientDrawable().apply {
            setColor(getColor(R.color.color_999999))
            cornerRadius = rad
            setSize(dotSize, dotSize)
        }
        val selectedDrawable = GradientDrawable().apply {
            setColor(getColor(R.color.color_FFCA4B))
            cornerRadius = rad
            setSize(dotSize, dotSize)
        }
        // The selected state is added first because StateListDrawable uses the first entry that
        // matches. The empty state set matches every state, so it must come last.
        v.background = StateListDrawable().apply {
            addState(intArrayOf(android.R.attr.state_selected), selectedDrawable)
            addState(intArrayOf(), normalDrawable)
        }
        // 5dp margins on each side space the dots 10dp apart.
        v.layoutParams = LinearLayout.LayoutParams(dotSize, dotSize).apply {
            leftMargin = 5.dpToPxRounded
            rightMargin = 5.dpToPxRounded
        }
        return v
    }

    // Selection is read from the view model on each bind. Highlights therefore change only through
    // the notifyDataSetChanged call in the selectedTags observer.
    inner class TagAdapter : BaseQuickAdapter<MoodTagBean, BaseViewHolder>(R.layout.mdr_letter_adapter_worries_tag) {
        override fun convert(holder: BaseViewHolder, item: MoodTagBean) {
            holder.setText(R.id.tv_text, item.name)
            holder.getView<View>(R.id.ll_state).isSelected = viewModel.isTagSelected(item)
            holder.getView<ImageView>(R.id.iv_pic).loadImage(item.icon)
        }
    }

}
