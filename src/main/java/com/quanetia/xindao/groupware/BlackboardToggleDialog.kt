/*
 * Shows the blackboard's pictures in a bottom dialog as a swipeable pager with a row of numbered
 * thumbnails, and lets the user switch the blackboard display on or off after a confirmation.
 * Blackboard state comes from a FloatIslandVM obtained from the host activity. It feeds the
 * switch, its label and both adapters, and the switch writes back through setBlackboardOpen. Page
 * position lives in TogglePicVM. Pager swipes write currentPage, which redraws the indicator and
 * the page label. Thumbnail taps go through selectPage, and the dialog only moves the pager when
 * jumpPage emits. Observers are set in onViewReady, views are wired in onViewAttached, and the
 * pager callback is removed in onDestroyView.
 */
package com.quanetia.xindao.groupware

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quanetia.cookielib.createViewModel
import com.quanetia.cookielib.livedata.observer.ValueObserver
import com.quanetia.cookielib.observeChange
import com.quanetia.cookielib.observeData
import com.quanetia.cookielib.obtainViewModel
import com.quanetia.ui.onClick
import com.quanetia.ui.tRectDoubleClick
import com.quanetia.util.dpToPxRounded
import com.quanetia.xindao.entity.PictureEntity
import com.quanetia.xindao.feature.base.ui.dialog.BaseBottomDialog
import com.quanetia.xindao.feature.base.utils.dismissDialogSafely
import com.quanetia.xindao.feature.base.utils.maxDialogWidth
import com.quanetia.xindao.feature.image.showImage
import com.quanetia.xindao.feature.image.sizedUrl
import com.quanetia.xindao.im.chat.FloatIslandVM
import com.quanetia.xindao.im.chat.dialog.comfirm.ConfirmDialog
import com.quanetia.xindao.picview.MdrPictureView
import com.quanetia.xindao.route.router.base.SimpleDialogFragmentProvider
import kotlinx.android.synthetic.main.mdr_groupware_dialog_toggle.*
import kotlin.math.roundToInt

class BlackboardToggleDialog : BaseBottomDialog() {

    private val itemAdapter by lazy { PictureAdapter() }
    private val indicatorAdapter by lazy { IndicatorAdapter() }
    /**
     * Obtained against hostActivity rather than this dialog, so the blackboard state and any
     * setBlackboardOpen call go to the activity's model.
     */
    private val roomVM by lazy { obtainViewModel(hostActivity, FloatIslandVM::class.java) }
    private val viewModel by lazy { createViewModel(TogglePicVM::class.java) }

    private val pageListener by lazy { PageChangeListener() }

    override val layoutId: Int
        get() = R.layout.mdr_groupware_dialog_toggle

    /**
     * Falls back to 0 before any page has been recorded, so the first thumbnail is highlighted at
     * the start.
     */
    private val selectedIdx: Int
        get() = viewModel.currentPage().value ?: 0

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        super.onViewReady(view, savedInstanceState)
        observeData(this, roomVM.blackboard()) {
            // A null blackboard is shown as closed.
            val state = it?.isOpen ?: false
            tv_toggle.setText(if (state) "小黑板图片展示中" else "小黑板图片未展示")
            switch_toggle.setChecked(state)
            itemAdapter.setList(it?.pics)
            indicatorAdapter.setList(it?.pics)
        }
        observeData(this, viewModel.jumpPage()) {
            vp_pic.setCurrentItem(it, true)
        }
        observeChange(this, viewModel.currentPage(), object : ValueObserver<Int>() {

            override fun onValueChanged(previous: Int?, value: Int) {
                // Only a real page change redraws. For example, value 2 with five pictures sets
                // the label to "3/5".
                if (previous == null || previous != value) {
                    indicatorAdapter.notifyDataSetChanged()
                    tv_page.setText("${value + 1}/${itemAdapter.data.size}")
                }
            }
        })
    }

    override fun onViewAttached(view: View, savedInstanceState: Bundle?) {
        super.onViewAttached(view, savedInstanceState)
        val crlVp = crl_vp
        val lp = crlVp.layoutParams
        // keep the picture pager at a 16:9 ratio
        lp.height = ((maxDialogWidth - 26.dpToPxRounded) / 16f * 9).roundToInt()
        crlVp.layoutParams = lp
        val back = btn_back
        back.onClick {
            dismissDialogSafely()
        }
        val switch = click_switch
        switch.onClick cl@{
            // The tap is dropped whenever tRectDoubleClick() returns false.
            if (!tRectDoubleClick()) return@cl
            val state = switch_toggle.isChecked
            // The switch is not flipped here. It changes only when the blackboard data emits again
            // after setBlackboardOpen, so cancelling leaves it as it was.
            val toggle = !state
            val text = if (state) "要停止展示图片吗？" else "要展示图片吗？"
            val btnText = if (state) "停止展示" else "展示"
            ConfirmDialog(hostActivity, content = text, leftTxt = "点错了", rightTxt = btnText, onClickRight = {
                roomVM.setBlackboardOpen(toggle)
            }).show()
        }
        vp_pic.let {
            it.setAdapter(itemAdapter)
            // This is paired with the unregister in onDestroyView so the callback does not stay on
            // the pager after the view is gone.
            it.registerOnPageChangeCallback(pageListener)
        }
        rc_indicator.let {
            it.setAdapter(indicatorAdapter)
        }
        // The pager is not moved directly. It scrolls when jumpPage emits, and that scroll then
        // reaches currentPage through onPageSelected.
        indicatorAdapter.setOnItemClickListener { _, _, pos ->
            viewModel.selectPage(pos)
        }
    }

    override fun onDestroyView() {
        // The safe call skips unregistering when the synthetic view lookup gives null.
        vp_pic?.unregisterOnPageChangeCallback(pageListener)
        super.onDestroyView()
    }

    inner class PageChangeListener : ViewPager2.OnPageChangeCallback() {

        override fun onPageSelected(position: Int) {
            // Swipes and jumpPage scrolls both write here, and the observer on currentPage ignores
            // repeats.
            viewModel.currentPage().update(position)
        }
    }

    private inner class PictureAdapter : BaseQuickAdapter<PictureEntity, BaseViewHolder>(R.layout.mdr_groupware_item_pic) {

        override fun convert(holder: BaseViewHolder, item: PictureEntity) {
            holder.getView<MdrPictureView>(R.id.iv_pic).run {
                setScaleType(ImageView.ScaleType.FIT_CENTER)
                loadImage(item.pictureUrl.orEmpty())
            }
        }
    }

    private inner class IndicatorAdapter : BaseQuickAdapter<PictureEntity, BaseViewHolder>(R.layout.mdr_groupware_item_indicator) {

        /**
         * The size is converted to pixels once and passed to sizedUrl when requesting each
         * thumbnail.
         */
        private val iconSize by lazy { 68.dpToPxRounded }

        override fun convert(holder: BaseViewHolder, item: PictureEntity) {
            holder.getView<ImageView>(R.id.iv_pic).showImage(item.pictureUrl.sizedUrl(iconSize))
            // Subtracting headerLayoutCount from the binding position gives a 0-based index comparable with
            // selectedIdx and with the pager's position.
            val idx = holder.bindingAdapterPosition - headerLayoutCount
            val ring = holder.getView<View>(R.id.v_ring)
            val arrow = holder.getView<View>(R.id.iv_arrow)
            // selectedIdx is read only at bind time, so the ring and arrow follow the page only
            // because the currentPage observer calls notifyDataSetChanged.
            ring.visibility = if (idx == selectedIdx) View.VISIBLE else View.GONE
            arrow.visibility = if (idx == selectedIdx) View.VISIBLE else View.GONE
            holder.getView<TextView>(R.id.tv_idx).setText((idx + 1).toString())
        }
    }

    /**
     * Registers the Provider under this route path so the dialog can be opened through the router.
     */
    @Route(path = "/groupware/toggle")
    class Provider : SimpleDialogFragmentProvider<BlackboardToggleDialog>(BlackboardToggleDialog::class.java)
}
