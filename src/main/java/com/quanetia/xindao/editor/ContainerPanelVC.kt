/*
 * Builds the container-picking panel of the mood editor, which slides along Y between open
 * (translationY 0) and collapsed (translationY = translateY). Clicks on the drawer handle, the
 * container button, the picture button and the soft-input signal all call animateTranslation,
 * which cancels any running slide, starts a new one and only on its end unlocks or locks grid
 * scrolling. The container list comes from the activity-scoped ContainerPanelVM, while the chosen
 * container, the picture state and soft-input events go through the shared editor view model
 * picked by isTopic. The v_drawer selected flag mirrors the open state and each toggle path keeps
 * it in step.
 */
package com.quanetia.xindao.editor

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.graphics.Color
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quanetia.animator.SafeUpdateListener
import com.quanetia.animator.fadeFromTo
import com.quanetia.cookielib.makeGone
import com.quanetia.cookielib.makeVisible
import com.quanetia.cookielib.observe
import com.quanetia.cookielib.provideViewModel
import com.quanetia.loading.bindState
import com.quanetia.recyclerview.createFooterLayout
import com.quanetia.ui.onClick
import com.quanetia.util.ToastUtils
import com.quanetia.util.dipToPx
import com.quanetia.util.dpToPxRounded
import com.quanetia.xindao.editor.home.HomeEditorVM
import com.quanetia.xindao.editor.topic.TopicEditorVM
import com.quanetia.xindao.editor.widget.ScrollGriLayoutManager
import com.quanetia.xindao.entity.mood.WrapContainer
import com.quanetia.xindao.feature.base.ui.vc.BaseViewController
import com.quanetia.xindao.feature.image.buildImageUrl
import com.quanetia.xindao.feature.image.loadImageWithCallback
import com.quanetia.xindao.feature.image.loadImageWithOptions
import com.quanetia.xindao.route.util.logEvent
import com.ruffian.library.widget.RConstraintLayout
import com.ruffian.library.widget.RFrameLayout
import com.ruffian.library.widget.RLinearLayout
import com.ruffian.library.widget.RView
import com.quanetia.xindao.feature.base.ui.KodeinViewElement
import collections.firstIndexedMatch

class ContainerPanelVC(parent: KodeinViewElement, private val isTopic: Boolean) :
    BaseViewController(parent, R.layout.mdr_editor_vc_container_panel) {
    /**
     * Collapsed offset in pixels: 216dp for topics and 269dp otherwise.
     */
    private val translateY by lazy {
        dipToPx(if (isTopic) 216f else 269f)
    }

    private var collapseAnimator: ValueAnimator? = null

    /**
     * Both view models come from the activity, so this panel shares state with the rest of the
     * editor screen.
     */
    private val editorVM: EditorViewModel by lazy {
        if (isTopic) {
            activity.provideViewModel(TopicEditorVM::class.java)
        } else {
            activity.provideViewModel(HomeEditorVM::class.java)
        }
    }

    private val viewModel by lazy {
        activity.provideViewModel(ContainerPanelVM::class.java)
    }

    private val adapter by lazy(::ContainerAdapter)

    override fun initViews() {
        // Starts collapsed with scrolling off; this matches what the end of a collapse animation
        // would leave.
        root.translationY = translateY
        root.findViewById<RConstraintLayout>(R.id.csl_pic).visibility =
            if (!isTopic) View.VISIBLE else View.GONE
        setScrollable(false)
        root.findViewById<RConstraintLayout>(R.id.csl_pic).setOnClickListener { onPicClick(it) }
        root.findViewById<FrameLayout>(R.id.fl_drawer).onClick {
            // The local flag is true when the panel is being opened, so animateTranslation gets
            // its negation as its own collapse argument.
            val collapse = !it.findViewById<RView>(R.id.v_drawer).isSelected
            it.findViewById<RView>(R.id.v_drawer).isSelected = collapse
            animateTranslation(translateY, !collapse)
            // Opening the panel emits (1, false) on softInput.
            if (collapse) {
                editorVM.softInput.emit(1 to false)
            }
        }
        root.findViewById<RLinearLayout>(R.id.btn_container).onClick {
            // Any non-zero translation, including a slide still in progress, counts as not open,
            // so a click there opens the panel.
            val isCollapsed = root.translationY == 0f
            val collapse = !isCollapsed
            root.findViewById<RView>(R.id.v_drawer).isSelected = collapse
            animateTranslation(translateY, !collapse)
            if (collapse) {
                editorVM.softInput.emit(1 to false)
            }
        }
        root.findViewById<LinearLayout>(R.id.btn_pic).onClick {
            // A selected button means a picture is already chosen, so the click only shows a toast
            // and opens nothing.
            if (it.isSelected) {
                ToastUtils.showText("目前只能上传一张图片")
                return@onClick
            }
            editorVM.openPhoto.emit(true)
            // Opening the photo picker also collapses an open panel and clears the drawer flag so
            // the two stay in step.
            if (root.translationY == 0f) {
                root.findViewById<RView>(R.id.v_drawer).isSelected = false
                animateTranslation(translateY, true)
            }
        }
        root.findViewById<RecyclerView>(R.id.rv_container).adapter = adapter
        adapter.setOnItemClickListener(::onContainerClick)
        adapter.setOnItemLongClickListener(::onContainerLongClick)
    }

    // Only consumes the click.
    private fun onPicClick(view: View) {
    }

    private fun onContainerClick(ad: BaseQuickAdapter<*, *>, v: View, pos: Int) {
        // Type 1 is the photo-picker entry, which the adapter draws with the photo icon instead of
        // a container.
        val wrap = ad.getItemOrNull(pos) as? WrapContainer ?: return
        if (wrap.type == 1) {
            editorVM.openPhoto.emit(true)
        } else {
            // Containers can only change on a new mood, and clicking the current one does nothing.
            if (wrap.isSelected) return
            if (!editorVM.isNewMood()) {
                ToastUtils.showText("心情已经封存了，无法更换容器")
                return
            }
            // Clears the old selection before marking the new one, so at most one item is
            // selected; e.g. moving from position 1 to 3 redraws both rows.
            viewModel.dataList.value?.firstIndexedMatch { it.isSelected }?.let {
                it.second?.let { previous ->
                    previous.isSelected = false
                    adapter.notifyItemChanged(it.first)
                }
            }
            wrap.isSelected = true
            adapter.notifyItemChanged(pos)
            editorVM.setUserContainer(wrap.data)
            logEvent("CZ0031")
        }
    }

    /**
     * Returns true, consuming the long click, only for non-picker items that carry data; those
     * open the info dialog.
     */
    private fun onContainerLongClick(ad: BaseQuickAdapter<*, *>, v: View, pos: Int): Boolean {
        val wrap = ad.getItemOrNull(pos) as? WrapContainer ?: return false
        wrap.data?.let {
            if (wrap.type != 1) {
                ContainerInfoDialog(activity, it).show()
                return true
            }
        }
        return false
    }

    /**
     * With collapse true the view slides from 0 to target, otherwise from target to 0, always from
     * the fixed start value and not the current translation.
     */
    private fun animateTranslation(target: Float, collapse: Boolean) {
        // Cancelling also fires onAnimationEnd on the old animator, so the scroll flag it sets is
        // then overwritten when the new slide ends.
        collapseAnimator?.cancel()
        collapseAnimator = ValueAnimator
            .ofFloat(if (collapse) 0f else target, if (collapse) target else 0f)
            .apply {
                addUpdateListener(SafeUpdateListener<Float>(this@ContainerPanelVC) {
                    root.translationY = it
                })
                interpolator = DecelerateInterpolator()
                duration = 200L
            }.also {
                it.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        // Scrolling is enabled only once the panel is fully open, and disabled
                        // once it is fully collapsed.
                        setScrollable(!collapse)
                    }
                })
            }
        collapseAnimator?.start()
        // Outside topic mode the picture row is shown while collapsed and hidden when the panel
        // opens.
        if (!isTopic) {
            root.findViewById<RConstraintLayout>(R.id.csl_pic).apply {
                clearAnimation()
                if (collapse) {
                    fadeFromTo(0f) {
                        root.findViewById<RConstraintLayout>(R.id.csl_pic).makeVisible()
                    }
                } else {
                    makeGone()
                }
            }
        }
    }


    override fun bindViewModel() {
        super.bindViewModel()
        bindState(adapter.createFooterLayout(activity), viewModel)
        // A retry, or briefInfo turning true, asks the list view model to reload with the current
        // user container.
        observe(viewModel.retry) {
            viewModel.selectContainer(editorVM.moodBeanStore.value?.userContainer)
        }
        observe(editorVM.briefInfo) {
            if (it) {
                viewModel.selectContainer(editorVM.moodBeanStore.value?.userContainer)
            }
        }
        // Header icon and name follow the mood's user container; a null container leaves the
        // previous header in place.
        observe(editorVM.moodBeanStore) {
            it?.userContainer?.let { container ->
                root.findViewById<ImageView>(R.id.iv_container).loadImageWithCallback(
                    container.icon.buildImageUrl(25.dpToPxRounded())
                )
                root.findViewById<TextView>(R.id.tv_container).text = container.name
            }
        }
        observe(editorVM.softInput) {
            // Only a (0, true) event while the panel is fully open collapses it; the panel itself
            // emits (1, false) when opened.
            if (it.first == 0 && it.second && root.translationY == 0f) {
                root.findViewById<RView>(R.id.v_drawer).isSelected = false
                animateTranslation(translateY, true)
            }
        }
        observe(editorVM.selectedPic) {
            updatePicButton(it)
        }

        observe(viewModel.dataList) {
            // A new mood with no container gets the first type 0 item both marked selected and set
            // as the user container, before the list is drawn.
            if (editorVM.isNewMood() && editorVM.moodBeanStore.value?.userContainer == null) {
                it?.firstOrNull { it.type == 0 }?.isSelected = true
                editorVM.setUserContainer(it?.firstOrNull { it.type == 0 }?.data)
            }
            adapter.setList(it)
        }
        // Initial load, run after all observers are attached so the first list goes through the
        // defaulting above.
        viewModel.selectContainer(editorVM.moodBeanStore.value?.userContainer)
    }

    private fun updatePicButton(selected: Boolean?) {
        root.findViewById<LinearLayout>(R.id.btn_pic).apply {
            // A null value counts as not selected, giving the enabled look: blue text and the
            // plain icon.
            isSelected = selected == true
            root.findViewById<ImageView>(R.id.iv_pic).setImageResource(
                if (isSelected) R.drawable.ic_button_pic_selected else R.drawable.ic_button_pic
            )
            root.findViewById<TextView>(R.id.tv_pic).setTextColor(
                if (isSelected) 0xFFAAAAAA.toInt() else 0xFF619AFD.toInt()
            )
        }
    }

    /**
     * Does nothing when the grid uses a different layout manager.
     */
    private fun setScrollable(canScroll: Boolean) {
        (root.findViewById<RecyclerView>(R.id.rv_container).layoutManager as? ScrollGriLayoutManager)?.setCanScroll(
            canScroll
        )
    }

    private class ContainerAdapter :
        BaseQuickAdapter<WrapContainer, BaseViewHolder>(R.layout.mdr_editor_item_container) {
        private val itemSize = 36.dpToPxRounded()

        /**
         * Picker items return early after clearing the count and background, because a recycled
         * holder may still show a container's state.
         */
        override fun convert(holder: BaseViewHolder, item: WrapContainer) {
            val imageView = holder.getView<ImageView>(R.id.iv_item_icon)
            val mask = holder.getView<RFrameLayout>(R.id.fl_item_back)
            val selected = holder.getView<TextView>(R.id.tv_item_num)
            if (item.type == 1) {
                mask.helper.setBackgroundColorNormal(0x00000000)
                mask.isSelected = false
                selected.makeGone()
                imageView.setBackgroundResource(R.drawable.ic_select_photo)
                imageView.setImageResource(0)
                return
            }
            // Non-picker items must carry data or this throws; a size of 5 shows "5" and a
            // negative size shows an empty label.
            val amount = item.data!!.size.let {
                if (it >= 0) it.toString() else ""
            }
            // A limited value of 2 replaces the count with an infinity sign.
            val showInfinity = item.data?.limited == 2
            selected.makeVisible()
            selected.text = if (showInfinity) "∞" else amount
            mask.helper.setBackgroundColorNormal(Color.parseColor("#1AFFFFFF"))
            // The selected item is drawn through the disabled state of its mask and count.
            mask.isEnabled = !item.isSelected
            selected.isEnabled = !item.isSelected
            imageView.setBackgroundResource(0)
            imageView.loadImageWithOptions((item.data?.icon).buildImageUrl(itemSize))
        }
    }
}
