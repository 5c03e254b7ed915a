/*
 * Shows mood tags, or content tags when the "info" argument is false, from EditorViewModel as a
 * paged grid. An outer ViewPager2 adapter creates one RecyclerView per page, and each page's
 * ItemAdapter gets an eight-item slice of the loaded list. Data arrives through a view-model list
 * observed in initRootView. setData then rebinds the pager, rebuilds the dot indicator and jumps
 * to the page holding the current selection. In mood mode a click replaces the single selection
 * kept in the view model. In content mode a click toggles the tag in the view model's
 * selected-contents list, which refuses new entries once it holds three.
 */
package com.quanetia.xindao.editor.ui

import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.os.Bundle
import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.activity.OnBackPressedCallback
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quanetia.cookielib.observe
import com.quanetia.util.dimen.DimenUtil
import com.quanetia.util.toast.ToastUtil
import com.quanetia.xindao.feature.base.ui.frag.BaseFrag
import com.quanetia.xindao.editor.EditorViewModel
import com.quanetia.xindao.editor.R
import com.quanetia.xindao.editor.dialog.CloseDialog
import com.quanetia.xindao.entity.mood.MoodTagBean
import com.quanetia.xindao.feature.image.loadIcon
import com.quanetia.xindao.feature.image.loadImage
import com.quanetia.xindao.route.event.EventTracker

import org.kodein.di.instance

/**
 * des:选择心情
 */
class SelectMoodFrag : BaseFrag() {

    /**
     * Outer pager adapter; it is assigned in onViewCreatedHook and notified after every selection
     * change so that visible pages rebind.
     */
    private lateinit var adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>
    /**
     * Full tag list; it stays null until the first observed emission, and until then the pager
     * reports zero pages.
     */
    private var data: List<MoodTagBean>? = null
    override val layoutId: Int = R.layout.mdr_editor_frag_select_mood
    private val viewModel: EditorViewModel by instance()
    /**
     * Columns per page; together with row this gives 4 * 2 = 8 items per page.
     */
    private val spanCount: Int = 4
    private val row: Int = 2
    /**
     * Mood mode when true, content mode when false; the button in mood mode reopens this fragment
     * with "info" set to false.
     */
    private var isMood = true

    private fun getAdapter(): RecyclerView.Adapter<RecyclerView.ViewHolder> {
        return object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(
                parent: ViewGroup,
                viewType: Int
            ): RecyclerView.ViewHolder {
                // Each pager page is itself a grid RecyclerView with its own ItemAdapter, sized
                // match_parent because ViewPager2 requires pages to fill it.
                val view = RecyclerView(parent.context).apply {

                    val layoutManager = GridLayoutManager(parent.context, spanCount)
                    setLayoutManager(layoutManager)
                    val padding = DimenUtil.dp2px(36)
                    setPadding(padding, 0, padding, 0)
                    setAdapter(getItemAdapter())

                    setLayoutParams(ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                }
                return object : RecyclerView.ViewHolder(view) {}
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val dt = data ?: return

                // Page slice: with 8 items per page and 19 tags, page 2 starts at 16 and ends at
                // min(24, 19) = 19, so it shows 3 items.
                val trim = position * getPageTotal()
                val subList =
                    dt.subList(trim, (trim + getPageTotal()).coerceAtMost(dt.size))
                val view = holder.itemView
                if (view is RecyclerView) {
                    val adapter = view.adapter
                    if (adapter is ItemAdapter) {
                        adapter.setList(subList)
                    }
                }
            }

            override fun getItemCount(): Int = getPage()
        }
    }

    private fun getItemAdapter(): ItemAdapter {
        val itemAdapter = ItemAdapter()
        itemAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // The item comes from this page's own adapter, so position is local to the page's
                // slice.
                val item = itemAdapter.getItem(position)
                if (isMood){
                    moodItemClick(item)
                }else{
                    contentItemClick(item)
                }
            }

        })
        return itemAdapter
    }

    // number of pages
    private fun getPage(): Int {
        val itemCount = data?.size ?: 0
        val rs = itemCount / getPageTotal()
        val left = itemCount % getPageTotal()
        return if (left > 0) {
            rs + 1
        } else rs
    }

    // number of items on one page
    private fun getPageTotal(): Int = spanCount * row

    /**
     * Only mood mode updates the header icon and name, and nothing changes while no mood is
     * selected.
     */
    private fun changeSelectTag() {
        if (!isMood){
            return
        }
        getSelectMood()?.let {
            requireView().findViewById<ImageView>(R.id.iv_select_mood)
                .loadImage(it.icon)
            requireView().findViewById<TextView>(R.id.iv_select_mood_text).text = it.name
        }
    }

    /**
     * 心情类型点击
     */
    private fun moodItemClick(tag: MoodTagBean) {
        // Clicking the mood that is already selected does nothing; the comparison uses MoodTagBean
        // equality.
        if (tag == getSelectMood()) {
            return
        }

        // The new tag is flagged first, and getSelectMood still returns the previous mood until
        // setSelectedMood runs, so the next line unflags the old mood.
        tag.isSelect = true

        getSelectMood()?.isSelect = false
        viewModel.setSelectedMood(tag)
        changeSelectTag()

        // Rebinding every page refreshes the enabled state that marks the selected cell.
        adapter.notifyDataSetChanged()

        EventTracker.trackWith("CZ0003") {
            // Records whether the chosen mood differs from the id the record started with.
            put("has_change", (tag.id != viewModel.getOriginMoodId()).toString())
        }
    }

    private fun contentItemClick(tag: MoodTagBean){
        val data = viewModel.getSelectedContents()
        val isSelect = tag.isSelect
        EventTracker.track("CZ0007")
        // When the list already holds three contents, an unselected tag is not added and a toast
        // is shown instead; deselecting is always allowed.
        if (!isSelect){
            if (data.size==3){
                ToastUtil.show(R.string.mdr_editor_more_content)
                return
            }
        }
        if (isSelect){
            data.remove(tag)
        }else{
            data.add(tag)
        }

        // The flag flips only after the list has changed, which keeps the flags and the list in
        // step.
        tag.isSelect=isSelect.not()
        adapter.notifyDataSetChanged()
    }

    /**
     * Builds one 7dp indicator dot whose background shows color_FFCA4B when the view is selected
     * and color_999999 otherwise.
     */
    private fun getPointView(): View {
        return requireView().findViewById<LinearLayout>(R.id.ll_point).run {
            View(context).apply {
                val dimen = DimenUtil.dp2pxF(20f)
                val normal = GradientDrawable().apply {
                    setColor(DimenUtil.getColor(R.color.color_999999))
                    // A 20dp radius is larger than half of 7dp, so the corners round into a full
                    // circle.
                    cornerRadius = dimen
                    setSize(DimenUtil.dip2px(7), DimenUtil.dip2px(7))

                }
                val select = GradientDrawable().apply {
                    setColor(DimenUtil.getColor(R.color.color_FFCA4B))
                    cornerRadius = dimen
                    setSize(DimenUtil.dip2px(7), DimenUtil.dip2px(7))
                }
                val stateListDrawable = StateListDrawable()
                stateListDrawable.addState(
                    intArrayOf(android.R.attr.state_selected),
                    select
                )
                // An empty state set matches every state, so it must come after the selected
                // entry, otherwise it would always win.
                stateListDrawable.addState(intArrayOf(), normal) //默认效果
                background = stateListDrawable


                layoutParams = LinearLayout.LayoutParams(
                    DimenUtil.dip2px(7),
                    DimenUtil.dip2px(7)
                ).apply {
                    rightMargin = DimenUtil.dip2px(10)
                }
            }
        }

    }

    /**
     * Rebuilds one dot per page from scratch on each data load, so the dot count follows getPage.
     */
    private fun initPoint() {
        val point = getPage()
        var i = 1
        requireView().findViewById<LinearLayout>(R.id.ll_point).removeAllViews()
        while (i <= point) {
            requireView().findViewById<LinearLayout>(R.id.ll_point).addView(getPointView())
            i++
        }
    }

    private fun getSelectMood(): MoodTagBean? = viewModel.getSelectedMood()

    /**
     * The pager is notified before setCurrentItem so that the target page exists, and the jump is
     * not animated.
     */
    private fun setData(dataList: List<MoodTagBean>) {
        data = dataList

        adapter.notifyDataSetChanged()
        initPoint()
        changeSelectTag()

        requireView().findViewById<ViewPager2>(R.id.vp).setCurrentItem(calculatePage(), false)

    }

    /**
     * Page holding the selection: position 10 with 8 items per page gives page 1. A negative
     * content position such as -1 is clamped to the first page.
     */
    private fun calculatePage(): Int {
        return if (isMood){
            viewModel.getMoodPosition() / getPageTotal()
        }else{
            viewModel.getContentPosition().coerceAtLeast(0) / getPageTotal()
        }
    }

    /**
     * Created lazily on first show, so the isEdited value is captured at that moment and not
     * re-read on later shows.
     */
    private val closeDialog by lazy {
        CloseDialog(requireContext(), viewModel.getRecordInfo().isEdited()) {
            requireActivity().finish()
        }
    }

    class ItemAdapter : BaseQuickAdapter<MoodTagBean, BaseViewHolder>(R.layout.mdr_editor_item_mood_type) {
        override fun convert(holder: BaseViewHolder, item: MoodTagBean) {

            holder.setText(R.id.tv_text, item.name)

            // The selected cell is marked by disabling ll_state, so its look depends on how the
            // item layout styles the disabled state.
            holder.getView<View>(R.id.ll_state).isEnabled = !item.isSelect

            holder.getView<ImageView>(R.id.iv_pic).loadIcon(item.icon)
        }

    }

    override fun initRootView(view: View, savedInstanceState: Bundle?) {
        super.initRootView(view, savedInstanceState)
        // Chooses the observed list from isMood as it stands at this call; loadTags then asks the
        // view model to fill that list.
        observe(this, if (isMood) viewModel.getMoodList() else viewModel.getContentList()) {
            setData(it)
        }
        viewModel.loadTags(isMood)
    }

    override fun onViewCreatedHook(view: View, savedInstanceState: Bundle?) {
        super.onViewCreatedHook(view, savedInstanceState)
        isMood = arguments?.getBoolean("info",true) ?: true
        adapter = getAdapter()
        requireView().findViewById<ViewPager2>(R.id.vp).adapter = adapter

        requireView().findViewById<ViewPager2>(R.id.vp)
            .registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                // Selects only the dot whose index equals the page. The event fires only when the
                // user lands on a page other than the one holding the selection.
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    val childCount =
                        requireView().findViewById<LinearLayout>(R.id.ll_point).childCount
                    for (index in 0 until childCount) {
                        val childAt =
                            requireView().findViewById<LinearLayout>(R.id.ll_point)
                                .getChildAt(index)
                        childAt.isSelected = index == position
                    }
                    if (isMood&&position!= calculatePage()){
                        EventTracker.track("CZ0002")
                    }else if (!isMood&&position!= calculatePage()){
                        EventTracker.track("CZ0006")
                    }
                }
            })

        // In mood mode, close asks for confirmation through the dialog; in content mode it just
        // returns to the mood page.
        requireView().findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            if (isMood){
                closeDialog.show()
                EventTracker.track("CZ0005")
            }else{
                findNavController().popBackStack()
                EventTracker.track("CZ0009")
            }

        }

        // In mood mode the button reopens this fragment for content selection; in content mode it
        // moves on to text entry.
        requireView().findViewById<Button>(R.id.btn).setOnClickListener {
            if (isMood){
                val bundle = Bundle()
                bundle.putBoolean("info",false)
                findNavController()
                    .navigate(R.id.action_mdr_editor_selectmoodfrag_self,bundle)
                EventTracker.track("CZ0004")
            }else{
                findNavController()
                    .navigate(R.id.action_selectmood_to_textentry)
                EventTracker.track("CZ0008")
            }

        }

        changeSelectTag()
        if (isMood){
            // In mood mode the back press also goes through the close dialog, and the callback is
            // bound to this fragment's lifecycle.
            requireActivity().onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    closeDialog.show()
                }
            })
        }else{
            // Content mode swaps the close icon for a back arrow, hides the mood header, relabels
            // the button and shows the content panel.
            requireView().findViewById<ImageView>(R.id.iv_close).setImageResource(R.drawable.ic_top_back)

            requireView().findViewById<LinearLayout>(R.id.ll_mood).visibility=View.GONE
            requireView().findViewById<ImageView>(R.id.iv_select_mood).visibility=View.GONE
            requireView().findViewById<TextView>(R.id.iv_select_mood_text).visibility=View.GONE
            requireView().findViewById<Button>(R.id.btn).setText(R.string.mdr_editor_should_that)
            requireView().findViewById<LinearLayout>(R.id.ll_content).visibility=View.VISIBLE
            // The tip string is formatted with the selected mood's name and parsed as HTML, and a
            // null name is passed through when no mood is selected.
            requireView().findViewById<TextView>(R.id.tv_tip).text= Html.fromHtml(super.getString(R.string.mdr_editor_content_tip, getSelectMood()?.name))

        }
    }
}
