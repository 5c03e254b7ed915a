/*
 * Shows a preview page of the user's selected imagery materials over a background image, with
 * buttons to submit, open the decor editor, go back or close the activity. bindViews sizes the
 * content card and decor view from the screen width, and initData wires observers on ImageryDcrVM
 * and visualizeVM. When the element list changes, the selection is pushed to visualizeVM and
 * redrawn in both the decor view and the horizontal list. A successful submit with a new drawId
 * navigates to the detail page.
 */
package com.quanetia.xindao.visualize

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.collection.ArrayMap
import androidx.core.os.bundleOf
import androidx.core.view.updateLayoutParams
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quanetia.cookielib.createViewModel
import com.quanetia.cookielib.livedata.observer.ValueObserver
import com.quanetia.cookielib.parseColor
import com.quanetia.util.dipToPx
import com.quanetia.util.dpToPxRounded
import com.quanetia.widgets.svga.PagAnimationView
import com.quanetia.xindao.entity.imagery.ImageryMaterialBean
import com.quanetia.xindao.entity.visualize.DrawResultBean
import com.quanetia.xindao.feature.base.utils.screenWidth
import com.quanetia.xindao.feature.base.utils.textWalkAnim
import com.quanetia.xindao.feature.image.imageConfig
import com.quanetia.xindao.feature.image.loadWithConfig
import com.quanetia.xindao.imagery.ImageryDcrVM
import com.quanetia.xindao.navigator.findNavController
import com.quanetia.xindao.navigator.navigate
import com.quanetia.xindao.route.util.logEvent
import kotlinx.android.synthetic.main.mdr_visualize_frag_imagery_preview.*
import kotlinx.coroutines.Job

class ImageryPreviewFrag : BaseVisualizeFrag() {

    private val imageryVM: ImageryDcrVM by lazy {
        viewModelOwner().createViewModel(ImageryDcrVM::class.java)
    }

    private val itemAdapter by lazy { ItemAdapter() }

    override val layoutId: Int
        get() = R.layout.mdr_visualize_frag_imagery_preview

    override val contentViews: Array<View>
        get() = arrayOf(
            cls_content,
            iv_title,
            btn_back,
            btn_confirm,
            btn_dcr
        )

    override val pageAnimView: PagAnimationView
        get() = pav_page

    override val pageIndex: Int
        get() = 3

    override fun bindViews(view: View, savedInstanceState: Bundle?) {
        super.bindViews(view, savedInstanceState)
        pav_goose.loadAsset("visualize/goose_half_clip.pag", R.drawable.ic_visualize_goose_half_clip)
        btn_confirm.setOnClickListener { onConfirmClick(it) }
        btn_dcr.setOnClickListener { onDcrClick(it) }
        btn_back.setOnClickListener { onBackClick(it) }
        iv_back.setOnClickListener { onCloseClick(it) }
        // Content width is 70% of screenWidth(), capped at 360dp.
        val contentW = (screenWidth() * 0.7f).coerceAtMost(360f.dipToPx())
        cls_content.updateLayoutParams {
            width = contentW.toInt()
            height = (323 * contentW / 253).toInt()
        }
        imagery_dcr.updateLayoutParams {
            // Continuing the example: 756 * 0.877 = 663px wide, and 663 * 237 / 222 = 707.8 minus
            // 16dp (48px) gives 659px high.
            val dcrW = contentW * 0.877f
            width = dcrW.toInt()
            height = (dcrW * 237 / 222 - 16.dpToPxRounded()).toInt()
        }
    }

    private val guideText: String by lazy { getString(R.string.mdr_visualize_imageryof) }

    private var textJob: Job? = null

    override fun startGuideTyping() {
        super.startGuideTyping()
        // Cancels any running typing job first, so two animations never write into tv_guide at
        // once.
        textJob?.cancel()
        // With no view the method returns after cancelling, leaving textJob pointing at the
        // cancelled job.
        tv_guide ?: return
        textJob = textWalkAnim(
            guideText,
            tv_guide
        )
    }

    override fun clearGuideText() {
        super.clearGuideText()
        tv_guide?.text = ""
    }

    override fun initData(view: View, savedInstanceState: Bundle?) {
        super.initData(view, savedInstanceState)
        rv_imagery.adapter = itemAdapter
        // The same selection goes to visualizeVM, the decor view and the list, so all three stay
        // in step on every emission.
        observeData(imageryVM.elementList) {
            visualizeVM.updateImageryIds(imageryVM.selectedMaterials)
            imagery_dcr.setElements(it, false)
            submitMaterials(imageryVM.selectedMaterials)
        }
        observeData(imageryVM.bgMaterial) {
            applyBackground(it)
        }
        observeWith(visualizeVM.submitSuc, object : ValueObserver<DrawResultBean>() {
            override fun onValueChange(oldOne: DrawResultBean?, newOne: DrawResultBean) {
                // Navigates only for a non-empty drawId that differs from the previous value, so
                // re-delivering the same result does not open the detail page twice.
                if (!newOne.drawId.isNullOrEmpty() && oldOne?.drawId != newOne.drawId) {
                    navigate(R.id.mdr_frag_imagery, R.id.action_imagery_to_detail, bundleOf("extras_data" to newOne.drawId))
                }
            }
        })
        // Materials are fetched only when none are loaded yet, so coming back to this page reuses
        // the ViewModel's data.
        if (imageryVM.materialList.value.isNullOrEmpty()) {
            imageryVM.loadMaterials()
        }
    }

    /**
     * Only entries with keys 1, 3 and 5 are listed; ArrayMap keeps Int keys sorted by hash, so
     * they appear in that order.
     */
    private fun submitMaterials(listData: ArrayMap<Int, ImageryMaterialBean>) {
        itemAdapter.setList(listData.mapNotNull {
            when (it.key) {
                1, 3, 5 -> it.value
                else -> null
            }
        })
    }

    private fun applyBackground(bean: ImageryMaterialBean?) {
        asv_background.scaleType = ImageView.ScaleType.CENTER_CROP
        // The colour is set before any image loads, so it still shows when bean is null or its
        // list is empty.
        asv_background.setBackgroundColor(bean?.bgColor.parseColor())
        // Only the first entry of the list is used; isAnim picks an animated or a static load,
        // both sized to the screen width.
        bean?.list?.firstOrNull()?.let {
            if (it.isAnim) {
                asv_background.loadDynamic(
                    it.dynamicImg, it.img.imageConfig(screenWidth())
                )
            } else {
                asv_background.loadImageUrl {
                    loadWithConfig(it.img.imageConfig(screenWidth()))
                }
            }
        }
    }

    private fun onConfirmClick(view: View) {
        // Taps are ignored while the button is drawn partly transparent; onDcrClick and
        // onBackClick use the same check.
        if (view.alpha < 1f) {
            return
        }
        visualizeVM.submitPaint()
    }

    private fun onDcrClick(view: View) {
        if (view.alpha < 1f) {
            return
        }
        navigate(R.id.mdr_frag_imagery, R.id.action_imagery_to_decor)
        logEvent("QXHC0004")
    }

    private fun onBackClick(view: View) {
        if (view.alpha < 1f) {
            return
        }
        findNavController().popBackStack()
    }

    private fun onCloseClick(view: View) {
        // Closes the whole activity instead of popping this page off the back stack.
        activity?.finish()
    }

    private class ItemAdapter : BaseQuickAdapter<ImageryMaterialBean, BaseViewHolder>(R.layout.mdr_visualize_item_imagery) {
        private val iconSize by lazy { 64.dpToPxRounded() }
        private var itemWidth: Int = 0
        override fun convert(holder: BaseViewHolder, item: ImageryMaterialBean) {
            // four items fit across the list; measured once
            if (itemWidth <= 0) {
                // Four items fill the list width, e.g. 1000px gives 250px each; if the list is not
                // yet measured this stays 0 and is retried on the next bind.
                itemWidth = recyclerView.measuredWidth / 4
            }
            holder.getView<View>(R.id.cls_item).updateLayoutParams {
                width = itemWidth
            }
            holder.getView<ImageView>(R.id.iv_material).loadWithConfig(item.icon.imageConfig(iconSize))
        }
    }
}
