/*
 * Shows a list of ContainerBean items, highlights one as selected and fills a header with that
 * item's name, description, big icon and count. When started in select mode, it can also return
 * the selected bean to the caller. List and selection data arrive from ContainerViewModel through
 * two observers, and item taps change the selection directly in the adapter. Both paths share
 * containerList, lastSelected and the beans' isSelected/isNew flags. Both paths end in
 * updateSelected, and both call markViewed when an item becomes selected.
 */
package com.quanetia.xindao.editor.container

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.view.WindowManager

import androidx.core.view.isVisible
import androidx.lifecycle.viewModelScope

import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quanetia.util.pref.PrefStore
import com.quanetia.xindao.base.page.ContainerHost
import com.quanetia.xindao.base.page.ViewModelBinder
import com.quanetia.xindao.base.ui.activity.BaseActivity
import com.quanetia.xindao.base.ui.view.MultiStateLayout
import com.quanetia.xindao.editor.R
import com.quanetia.xindao.editor.dailytask.DailyTaskDialog
import com.quanetia.xindao.entity.mood.ContainerBean
import com.quanetia.xindao.feature.image.ImageLoader
import com.quanetia.xindao.image.glide.GlideImageRequest
import com.quanetia.xindao.route.event.EventTracker
import com.quanetia.xindao.widget.GuidePopup
import com.quanetia.xindao.widget.drawable.LoadingDrawable

import kotlinx.android.synthetic.main.mdr_editor_act_container.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import com.quanetia.cookielib.observe as observeData
import com.quanetia.cookielib.observe as observeEvent

import org.kodein.di.DI
import com.quanetia.xindao.container.ContainerViewModel
import org.kodein.di.instance

@Route(path = "/editor/container")
class ContainerAct : BaseActivity(), ContainerHost {

    companion object {
        // type是否启动选择模式
        fun start(context: Activity, type: Boolean = false, container: String? = null, requestCode: Int = 0) {
            val intent = Intent(context, ContainerAct::class.java).apply {
                this.putExtra("containerType", when (type) {
                    true -> 1
                    false -> 0
                })
                this.putExtra("containerSelected", container)
            }
            context.startActivityForResult(intent, requestCode)
        }
    }

    private var selectMode: Boolean = false

    /**
     * Adapter position of the current selection, or null when nothing is selected; the observer,
     * the click handler and btn_select all depend on it.
     */
    private var lastSelected: Int? = null

    private var containerList: List<ContainerBean>? = null

    private val viewModel: ContainerViewModel by instance()

    override fun initKodeinModule(builder: DI.MainBuilder) {
        builder.import(containerModule())
    }

    override fun getMultiLayout(): MultiStateLayout = multi_container

    override val layoutId: Int = R.layout.mdr_editor_act_container

    override fun initData() {
        // The new list reaches the screen only when rv already holds an ItemAdapter; otherwise it
        // is only stored in containerList.
        observeData(this, viewModel.containers) {
            containerList = it
            val adapter = rv.adapter
            if (adapter is ItemAdapter) {
                adapter.setList(containerList)
            }
        }

        // Every flag is cleared first, so at most one bean stays selected. An index outside the
        // list leaves lastSelected null and does not change the header.
        observeData(this, viewModel.selectedIndex) { index ->
            containerList?.forEach {
                it.isSelected = false
            }
            val bean = containerList?.getOrNull(index)
            lastSelected = if (bean != null) index else null
            if (bean != null) {
                bean.isSelected = true
                bean.isNew = false
                viewModel.markViewed(bean.id)
                rv.adapter?.notifyDataSetChanged()
                updateSelected(bean)
            }
        }
        observeEvent(this, viewModel.refreshEvent) {
            viewModel.loadContainers()
            viewModel.loadCounts()
        }
        viewModel.loadContainers()
        viewModel.loadCounts()
        showGuide()
    }

    override fun initView() {
        ViewModelBinder.bind(this, viewModel)
        // A missing intent or extra falls back to 0, which means browse mode.
        selectMode = (intent?.getIntExtra("containerType", 0) ?: 0) != 0
        viewModel.initSelected( intent?.getStringExtra("containerSelected"))
        window?.apply {
            statusBarColor = Color.TRANSPARENT
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            decorView.systemUiVisibility = decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }
        iv_task.isVisible = !selectMode
        iv_task.setOnClickListener {
            DailyTaskDialog.show(supportFragmentManager)
            EventTracker.track("RQLB0002")
        }
        btn_select.setOnClickListener {
            val bean = lastSelected?.let { containerList?.getOrNull(it) }
            // Nothing happens when no item is selected or the selected item has a gotSize below 1,
            // so only items held at least once are returned.
            if ((bean?.gotSize ?: 0) < 1) return@setOnClickListener
            val intent = Intent().apply {
                putExtra("info", bean)
            }
            setResult(RESULT_OK, intent)
            finish()
        }
        iv_back.setOnClickListener {
            finish()
        }

        val adapter = ItemAdapter().apply {
            setOnItemClickListener { adapter, _, position ->
                if (lastSelected == null || position != lastSelected) {
                    val bean = adapter.getItem(position) as ContainerBean
                    lastSelected?.let {
                        // The nullable cast tolerates a stored position that no longer maps to an
                        // item.
                        val previous = adapter.getItem(it) as ContainerBean?
                        previous?.isSelected = false
                        adapter.notifyItemChanged(it)
                    }
                    bean.apply {
                        isSelected = true
                        isNew = false
                    }
                    viewModel.markViewed(bean.id)
                    adapter.notifyItemChanged(position)
                    lastSelected = position
                    updateSelected(bean)
                    EventTracker.trackWith("RQLB0001", ContainerIdParams(bean))
                }
            }
        }
        rv.adapter = adapter
    }

    // Shows the daily task guide bubble once, then hides it after a short while
    private fun showGuide() {
        // The flag is written before the popup shows, so the guide appears at most once across
        // launches. In select mode it never appears and the flag is left unset.
        viewModel.viewModelScope.launch(Dispatchers.Main) {
            delay(360L)
            if (selectMode) return@launch
            val hasShow = PrefStore.get("guide_task", false)
            if (hasShow) return@launch
            PrefStore.put("guide_task", true)
            val offsetX = resources.getDimensionPixelOffset(R.dimen.px_30)

            val popWindow = GuidePopup.GuidePopupBuilder(this@ContainerAct)
                .layout(R.layout.mdr_editor_bubble_task_guide)
                .focusable(false)
                .animStyle(R.style.mdr_editor_GuidePopWindowStyle)
                .build()
            // The popup is placed 11 × px_30 to the left of iv_task and px_30 above it.
            popWindow.show(iv_task, -offsetX * 11, -offsetX)
            delay(2000L)
            popWindow.dismiss()
        }
    }

    private fun updateSelected(bean: ContainerBean) {
        tv_container_name.text = bean.name
        tv_container_des.text = bean.document

        // While the big icon loads, a spinning placeholder of px_226 square is shown in its place.
        val drawable = LoadingDrawable(this).apply {
            val barSize = resources.getDimensionPixelSize(R.dimen.px_226)
            setBounds(0, 0, barSize, barSize)
            start()
        }
        ImageLoader.load(iv_container_msg, GlideImageRequest(bean.bigIcon ?: "", iv_container_msg, placeholder = drawable))
        // The count is shown when limited is 2 or at least one item is held.
        tv_container_num.isVisible = bean.limited == 2 || bean.gotSize > 0
        // When limited is 2, a fixed symbol is shown; otherwise the text is a prefix followed by
        // size, so a size of 3 shows the prefix then 3.
        val numStr = when(bean.limited == 2) {
            true -> "\u221e"
            false -> "\u00d7${bean.size}"
        }
        tv_container_num.text = numStr
        // The confirm button appears only in select mode for an item with gotSize above 0,
        // matching the check in its click listener.
        btn_select.isVisible = selectMode && bean.gotSize > 0
    }

    class ItemAdapter : BaseQuickAdapter<ContainerBean, BaseViewHolder>(R.layout.mdr_editor_item_container) {
        override fun convert(holder: BaseViewHolder, item: ContainerBean) {
            // A gotSize of 0 or more shows the prefix plus size; a negative gotSize shows fixed
            // text instead. A limited value of 2 overrides both.
            val numStr = when (item.gotSize >= 0) {
                true -> "\u00d7" + item.size
                false -> "\u672a\u62e5\u6709"
            }
            val remark = when (item.limited == 2) {
                true -> "\u221e"
                else -> numStr
            }
            // tv_num is enabled only for a negative gotSize, the same case that shows the fixed
            // text.
            holder.setEnabled(R.id.tv_num, item.gotSize < 0)
            holder.setText(R.id.tv_num, remark)
            holder.getView<View>(R.id.v_state).isVisible = item.gotSize > 0
            holder.getView<View>(R.id.iv_isnew).isVisible = when(item.isNew) {
                true -> true
                false -> false
            }
            ImageLoader.loadUrl(holder.getView(R.id.iv_icon), item.icon)
            // The activity sets isSelected before calling notifyItemChanged, so this row redraws
            // with the current highlight.
            holder.getView<View>(R.id.v_selected).isSelected = item.isSelected
        }
    }
}
