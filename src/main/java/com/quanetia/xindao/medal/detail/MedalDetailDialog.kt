/*
 * Shows the details of one medal series in a dialog that pages through medal pictures with a
 * ViewPager2. The medal id and the style flag come from the fragment arguments, and the view model
 * loads the medal list and the entry index. Page changes and view-model signals both call
 * bindMedal, which refreshes the text, the paging arrows and the single action button for the
 * current page. Clicks on the action buttons go back to the view model or to LinkDispatcher. The
 * page callback is registered in onViewAttached and removed in onDestroyView.
 */
package com.quanetia.xindao.medal.detail

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quanetia.cookielib.DateUtils
import com.quanetia.cookielib.gone
import com.quanetia.cookielib.invisible
import com.quanetia.cookielib.observe
import com.quanetia.cookielib.visible
import com.quanetia.ui.bindClick
import com.quanetia.util.ToastUtils
import com.quanetia.widgets.svga.AssetsSVGAImageView
import com.quanetia.widgets.svga.loadPairedImage
import com.quanetia.xindao.feature.base.LinkDispatcher
import com.quanetia.xindao.feature.base.ui.dialog.BaseDialogFragment
import com.quanetia.xindao.feature.base.utils.dismissDialogSafely
import com.quanetia.xindao.entity.medal.MedalMetaInfo
import com.quanetia.xindao.medal.R
import com.quanetia.xindao.route.router.base.SimpleDialogFragmentProvider
import com.quanetia.xindao.route.util.getTimeProvider2
import com.quanetia.xindao.route.util.logEvent
import com.ruffian.library.widget.RFrameLayout
import com.ruffian.library.widget.RLinearLayout
import com.ruffian.library.widget.RTextView
import com.ruffian.library.widget.RView

/**
 * @Description 勋章详情
 */
class MedalDetailDialog : BaseDialogFragment() {

    /**
     * Registers this dialog under the route path so it can be opened by route through a provider
     * built from its class.
     */
    @Route(path = "/medal/detail")
    class Provider : SimpleDialogFragmentProvider<MedalDetailDialog>(MedalDetailDialog::class.java)

    override val layoutId: Int
        get() = R.layout.mdr_medal_dialog_detail

    private val viewModal: MedalDetailVM by lazy {
        getViewModel(MedalDetailVM::class.java)
    }

    /**
     * A null or empty value makes onViewReady dismiss the dialog before any request is made.
     */
    private val medalId: String? by lazy {
        arguments?.getString("extras_arg")
    }

    /**
     * The fallback of true applies only when arguments is null, because Bundle.getBoolean returns
     * false for a missing key.
     */
    private val jumpButton: Boolean by lazy {
        arguments?.getBoolean("extras_style") ?: true
    }

    private val adapter: MedalDetailAdapter by lazy {
        MedalDetailAdapter()
    }

    /**
     * Each page binds only the medal picture; the name, text and buttons are bound by bindMedal
     * for whichever page is current.
     */
    private class MedalDetailAdapter : BaseQuickAdapter<MedalMetaInfo, BaseViewHolder>(R.layout.mdr_medal_item_detail) {
        override fun convert(holder: BaseViewHolder, item: MedalMetaInfo) {
            holder.getView<AssetsSVGAImageView>(R.id.asi_medal)
                .loadPairedImage(item.pictureUrl)
        }
    }

    /**
     * Lazy, so the same callback instance is both registered and unregistered.
     */
    private val pageListener by lazy {
        object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                adapter.getItemOrNull(position)?.let { item ->
                    bindMedal(item)
                }
            }
        }
    }

    /**
     * Returns true only for a limited-time medal whose expiredTime is before the server time and
     * whose userLabelInfo has status 3 or a null or empty id. For example, an expired medal with
     * no userLabelInfo gives a null id and counts as invalid.
     */
    private fun isInvalid(medalMetaInfo: MedalMetaInfo): Boolean {
        return if (medalMetaInfo.isLimitTimed && medalMetaInfo.expiredTime < getTimeProvider2().getServerTime()) {
            medalMetaInfo.userLabelInfo?.status == 3 || medalMetaInfo.userLabelInfo?.id.isNullOrEmpty()
        } else {
            false
        }
    }

    /**
     * Looks up every view through requireView, so it must only run while the fragment view exists.
     */
    private fun bindMedal(item: MedalMetaInfo) {
        requireView().findViewById<TextView>(R.id.tv_name).text = item.name
        requireView().findViewById<AppCompatTextView>(R.id.tv_content).text = item.content
        requireView().findViewById<TextView>(R.id.tv_desc).text = item.access
        if (item.userLabelInfo?.labelRecord.isNullOrEmpty()) {
            requireView().findViewById<TextView>(R.id.tv_progress).gone()
        } else {
            requireView().findViewById<TextView>(R.id.tv_progress).visible()
            requireView().findViewById<TextView>(R.id.tv_progress).text =
                " (${item.userLabelInfo?.labelRecord})"
        }
        // For seriesType 1, the counter shows currentItem plus one over the list size. For
        // example, page 0 of 3 shows "1/3" with the left arrow gone and the right arrow visible.
        // Other types make the counter and arrows invisible, which keeps their layout space.
        if (item.seriesType == 1) {
            val pager = requireView().findViewById<ViewPager2>(R.id.vp_medal_icon)
            requireView().findViewById<RTextView>(R.id.tv_page).visible()
            requireView().findViewById<RTextView>(R.id.tv_page).text =
                "${pager.currentItem + 1}/${adapter.data.size}"
            requireView().findViewById<ImageView>(R.id.btn_left).visibility = if (pager.currentItem > 0) View.VISIBLE else View.GONE
            requireView().findViewById<ImageView>(R.id.btn_right).visibility = if (pager.currentItem < adapter.data.size - 1) View.VISIBLE else View.GONE
        } else {
            requireView().findViewById<RTextView>(R.id.tv_page).invisible()
            requireView().findViewById<ImageView>(R.id.btn_left).invisible()
            requireView().findViewById<ImageView>(R.id.btn_right).invisible()
        }
        // Status 0 or 3 shows the gain button when a link exists and the invalid button when it
        // does not; 1 shows wear and 2 shows wearing. A null or other status leaves the buttons as
        // the previous binding set them.
        when (item.userLabelInfo?.status) {
            0, 3 -> showButton(if (item.link.isNullOrEmpty()) 3 else 2)
            1 -> showButton(0)
            2 -> showButton(1)
        }
        if (item.isLimitTimed) {//限时
            requireView().findViewById<RLinearLayout>(R.id.ll_expired).visible()
            val startTime = DateUtils.formatTime(item.receiveStartTime, "MM.dd")
            val endTime = DateUtils.formatTime(item.receiveEndTime, "MM.dd")
            requireView().findViewById<TextView>(R.id.tv_expired).text = "$startTime-$endTime"
        } else {
            requireView().findViewById<RLinearLayout>(R.id.ll_expired).gone()
        }
        // Runs after the status switch and the time block so it overrides both. It hides the time
        // range and calls showButton(4), which hides all four buttons.
        if (isInvalid(item)) {  //已失效
            requireView().findViewById<RLinearLayout>(R.id.ll_expired).gone()
            requireView().findViewById<RTextView>(R.id.tv_invalid).visible()
            showButton(4)
        } else {
            requireView().findViewById<RTextView>(R.id.tv_invalid).gone()
        }
    }

    /**
     * Shows at most one of the four buttons, by code 0 to 3; any other value hides them all.
     */
    private fun showButton(show: Int) {
        requireView().findViewById<Button>(R.id.btn_wear).visibility =
            if (show == 0) View.VISIBLE else View.GONE
        requireView().findViewById<Button>(R.id.btn_wearing).visibility =
            if (show == 1) View.VISIBLE else View.GONE
        requireView().findViewById<Button>(R.id.btn_gain).visibility =
            if (show == 2) View.VISIBLE else View.GONE
        requireView().findViewById<Button>(R.id.btn_invalid).visibility =
            if (show == 3) View.VISIBLE else View.GONE
    }

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        super.onViewReady(view, savedInstanceState)
        // Registered before the id check, so they are in place when getMedalDetail posts results.
        observe(viewModal.medalDetail) {
            adapter.setList(it)
        }

        observe(viewModal.entryIndex) {
            requireView().findViewById<ViewPager2>(R.id.vp_medal_icon).setCurrentItem(it)
        }

        // Only a true value rebinds, and it uses the item under the pager's current position.
        observe(viewModal.medalInfoChanged) {
            if (it) {
                val pager = requireView().findViewById<ViewPager2>(R.id.vp_medal_icon)
                adapter.getItemOrNull(pager.currentItem)?.let { item ->
                    bindMedal(item)
                }
            }
        }
        // The local copy lets the null check smart-cast the lazy property.
        val medalId = medalId
        if (medalId.isNullOrEmpty()) {
            dismissDialogSafely()
            return
        }
        viewModal.getMedalDetail(medalId)
        // A true jumpButton shows the operate area and the framed close button and hides the pop
        // close icon; false does the reverse.
        requireView().findViewById<FrameLayout>(R.id.fl_operate).visibility =
            if (jumpButton) View.VISIBLE else View.GONE
        requireView().findViewById<RFrameLayout>(R.id.btn_close).visibility =
            if (jumpButton) View.VISIBLE else View.GONE
        requireView().findViewById<ImageView>(R.id.btn_close_pop).visibility =
            if (jumpButton) View.GONE else View.VISIBLE
    }

    override fun onViewAttached(view: View, savedInstanceState: Bundle?) {
        super.onViewAttached(view, savedInstanceState)
        val pager = requireView().findViewById<ViewPager2>(R.id.vp_medal_icon)
        pager.registerOnPageChangeCallback(pageListener)
        // Wear passes 1 and wearing passes 2 to wearMedal; each callback dismisses the dialog, and
        // only the wear callback also logs an event.
        requireView().findViewById<Button>(R.id.btn_wear).bindClick {
            adapter.getItemOrNull(pager.currentItem)?.let { it ->
                viewModal.wearMedal(it, 1) {
                    dismissDialogSafely()
                    logEvent("MYJM0003")
                }
            }
        }
        requireView().findViewById<Button>(R.id.btn_wearing).bindClick {
            adapter.getItemOrNull(pager.currentItem)?.let { it ->
                viewModal.wearMedal(it, 2) {
                    dismissDialogSafely()
                }
            }
        }
        requireView().findViewById<Button>(R.id.btn_gain).bindClick {
            adapter.getItemOrNull(pager.currentItem)?.let { it ->
                if (it.link != null) {
                    LinkDispatcher.openLink(null, it.link)
                    dismissDialogSafely()
                    logEvent("MYJM0002")
                }
            }
        }
        requireView().findViewById<Button>(R.id.btn_invalid).bindClick {
            ToastUtils.showDebug("你还没有点亮这个铭语")
        }

        requireView().findViewById<ImageView>(R.id.btn_left).bindClick {
            // The clamps keep the arrows inside the list. For example, at page 2 of 3, right
            // computes 3 and clamps it to 2.
            pager.setCurrentItem((pager.currentItem - 1).coerceAtLeast(0))
        }
        requireView().findViewById<ImageView>(R.id.btn_right).bindClick {
            pager.setCurrentItem(
                (pager.currentItem + 1).coerceAtMost(adapter.data.size - 1)
            )
        }

        // A background click goes through btn_close's click, so both paths dismiss the dialog the
        // same way.
        requireView().findViewById<ConstraintLayout>(R.id.csl_back).bindClick {
            requireView().findViewById<RFrameLayout>(R.id.btn_close).performClick()
        }

        requireView().findViewById<RFrameLayout>(R.id.btn_close).bindClick {
            dismissDialogSafely()
        }

        requireView().findViewById<ImageView>(R.id.btn_close_pop).bindClick {
            dismissDialogSafely()
        }

        // Empty listeners make these views consume clicks so they don't reach the background
        requireView().findViewById<AssetsSVGAImageView>(R.id.asi_content).setOnClickListener { }
        requireView().findViewById<RView>(R.id.v_sheet).setOnClickListener { }

        pager.adapter = adapter
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        Dialog(requireContext(), R.style.CustomFillDialog).apply {
            // Dims the screen behind the dialog to 70 percent.
            window?.setDimAmount(0.7f)
        }

    override fun onDestroyView() {
        // Unregisters before super while the view is still available to requireView.
        requireView().findViewById<ViewPager2>(R.id.vp_medal_icon)
            .unregisterOnPageChangeCallback(pageListener)
        super.onDestroyView()
    }
}
