/*
 * Shows a paged picker of drawing styles, four per page, inside the visualize flow. Observers on
 * the view model's drawConf, stylePage and selectedStyle drive bindStyles and the selection marks
 * on the four DrawStyleView cells. Clicks only write back into the view model or navigate. Turning
 * a page hides the content views, plays a PAG page-turn animation, then fades them back in with
 * one shared ValueAnimator after a delay. Confirm and back ignore taps while their alpha is below
 * 1, so the fade also blocks input until the content is fully shown.
 */
package com.quanetia.xindao.visualize

import android.animation.ValueAnimator
import android.os.Bundle
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.lifecycleScope

import com.alibaba.android.arouter.launcher.ARouter
import com.quanetia.animator.SafeUpdateListener
import com.quanetia.cookielib.makeGone
import com.quanetia.cookielib.makeVisible
import com.quanetia.util.dpToPxRounded
import com.quanetia.widgets.svga.PagAnimationView
import com.quanetia.xindao.entity.visualize.VslDrawStyleBean
import com.quanetia.xindao.feature.base.utils.textWalkAnim
import com.quanetia.xindao.navigator.findNavController
import com.quanetia.xindao.navigator.navigate
import com.quanetia.xindao.route.router.IHomeRouter
import com.quanetia.xindao.route.util.logEvent
import com.quanetia.xindao.visualize.widget.DrawStyleView

import collections.firstIndexedMatch

import kotlinx.android.synthetic.main.mdr_visualize_frag_select_style.*
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import timber.log.Timber

class SelectStyleFrag : BaseVisualizeFrag() {

    override val layoutId: Int
        get() {
            return R.layout.mdr_visualize_frag_select_style
        }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        super.initView(view, savedInstanceState)

        pav_goose.loadAsset("visualize/goose_half_clip.pag", R.drawable.ic_visualize_goose_half_clip)

        btn_confirm.setOnClickListener { confirmClick(it) }


        iv_back.setOnClickListener { closeClick(it) }
        btn_back.setOnClickListener { backClick(it) }
        btn_page.setOnClickListener { pageClick(it) }

        dsvArr.forEach {
            it.setOnClickListener { v -> styleClick(it, v) }
        }
    }

    private fun confirmClick(view: View) {
        // Alpha below 1 means the page fade, which drives these views from 0 to 1, is still
        // running, so taps during a page turn are dropped.
        if (view.alpha < 1) {
            return
        }

        navigate(R.id.mdr_frag_style, R.id.action_style_to_imagery)

        logEvent("QXHC0003")
    }

    private fun backClick(view: View) {
        if (view.alpha < 1) {
            return
        }

        findNavController().popBackStack()
    }

    private fun pageClick(view: View) {
        // btn_page is not among contentViews and never fades, so the check reads cls_content's
        // alpha instead.
        if (cls_content.alpha < 1) {
            return
        }

        val p = viewModel.stylePage.value ?: 0
        // There are only two pages: 0 moves to 1, and any page above 0 moves back to 0; a null
        // page counts as 0.
        val np = if (p > 0) p - 1 else p + 1
        viewModel.stylePage.update(np)

        playPageAnimation(p > 0)
    }

    private var pageJob: Job? = null

    private fun styleClick(styleView: DrawStyleView?, view: View) {
        // Only the view model changes here; the selectedStyle observer then marks the cells. A
        // cell without style info writes an empty string.
        viewModel.selectedStyle.update(styleView?.vslStyle?.type ?: "")
    }

    /**
     * Each access builds a new array in slot order, and slot index plus page offset picks the
     * style in bindStyles.
     */
    private val dsvArr: Array<DrawStyleView>
        get() {
            return arrayOf(
                dsv1,
                dsv2,
                dsv3,
                dsv4,
            )
        }

    private fun playPageAnimation(previous: Boolean) {
        if (pageJob?.isActive == true) {
            return
        }

        // Content is hidden at once so the rebinding of the new page stays unseen during the page
        // turn.
        contentViews.forEach { it.alpha = 0f }

        pageAnimView.setLoops(1)
        pageAnimView.playAsset(if (previous) "visualize/page_pre.pag" else "visualize/page_next.pag")

        pageJob?.cancel()
        pageJob = lifecycleScope.launch {
            // Wait for the page-turn animation before fading the content back in
            if (previous) {
                // Going back waits 940 ms and going forward waits 360 ms before the 540 ms fade
                // starts.
                delay(540L + 400L)
            } else {
                delay(360L)
            }

            // Restarting from the beginning makes the fade always begin at alpha 0, even if an
            // earlier fade was midway.
            if (pageAlphaAnim.isRunning) {
                pageAlphaAnim.cancel()
            }

            pageAlphaAnim.start()
        }
    }

    private fun bindStyles(page: Int?, styles: List<VslDrawStyleBean>?) {
        // Example: page 1 with 6 styles gives startIndex 4 and count 2, so slots 0 and 1 show
        // styles 4 and 5 and slots 2 and 3 are gone.
        val startIndex = (page ?: 0) * 4
        var count = (styles?.size ?: 0) - startIndex

        dsvArr.forEachIndexed { idx, it ->
            val style = styles?.getOrNull(startIndex + idx)

            if (style != null) {
                it.makeVisible()

                it.setStyleInfo(style)
                // Rebinding a page restores the selection mark from the view model.
                it.isSelected = style.type == viewModel.selectedStyle.value

                when (idx) {
                    0 -> {
                        it.updateLayoutParams<ConstraintLayout.LayoutParams> {
                            // With more than two styles, slot 0 sits 18 dp above a second row;
                            // with two or fewer it anchors to the parent bottom, and with only one
                            // it also anchors its end to the parent.
                            bottomMargin = if (count > 2) 18.dpToPxRounded() else 0
                            bottomToBottom = if (count > 2) ConstraintLayout.LayoutParams.UNSET else ConstraintLayout.LayoutParams.PARENT_ID
                            endToEnd = if (count > 1) ConstraintLayout.LayoutParams.UNSET else ConstraintLayout.LayoutParams.PARENT_ID
                        }
                    }

                    1 -> {
                        it.updateLayoutParams<ConstraintLayout.LayoutParams> {
                            bottomToBottom = if (count <= 2) ConstraintLayout.LayoutParams.PARENT_ID else ConstraintLayout.LayoutParams.UNSET
                        }
                    }
                }
            } else {
                it.makeGone()
            }
        }
    }

    private val pageAlphaListener: SafeUpdateListener<Float> by lazy {
        SafeUpdateListener<Float>(this) { v ->
            Timber.d("page:$pageIndex $v")

            // Every frame writes the same alpha to all content views.
            contentViews.forEach { it.alpha = v }
        }
    }

    private val pageAlphaAnim: ValueAnimator by lazy {
        ValueAnimator.ofFloat(0f, 1f).apply {
            addUpdateListener(pageAlphaListener)
            duration = 540L
        }
    }

    private var textJob: Job? = null

    private val guideText: String by lazy { getString(R.string.mdr_visualize_style) }

    override fun startGuideText() {
        super.startGuideText()

        // Cancelling first keeps two text walks from writing to tv_guide at once.
        textJob?.cancel()

        if (tv_guide == null) {
            return
        }

        textJob = textWalkAnim(guideText, tv_guide)
    }

    override fun clearGuideText() {
        super.clearGuideText()

        tv_guide?.text = ""
    }

    override fun bindObservers(view: View, savedInstanceState: Bundle?) {
        super.bindObservers(view, savedInstanceState)

        val vslStyles = viewModel.drawConf.value?.styles
        // With no styles loaded yet, the home router is asked to refresh the config, and the
        // drawConf observer below binds whatever arrives.
        if (vslStyles.isNullOrEmpty()) {
            val homeRouter = if ("/home/router".isEmpty()) {
                null
            } else {
                ARouter.getInstance().build("/home/router").navigation() as IHomeRouter
            }
            homeRouter!!.refreshConfig()
        }

        observeData(viewModel.selectedStyle) {
            val vslStyles = viewModel.drawConf.value?.styles
            // Without styles the cells hold no style info, so marking is skipped.
            if (vslStyles.isNullOrEmpty()) {
                return@observeData
            }

            dsvArr.forEach { dv ->
                dv.isSelected = dv.vslStyle?.type == it
            }
        }

        observeData(viewModel.stylePage) { page ->
            bindStyles(page, viewModel.drawConf.value?.styles)

            tv_pageno.text =
                getString(if (page > 0) R.string.mdr_visualize_page_pre else R.string.mdr_visualize_page_next)
        }

        observeData(viewModel.drawConf) {
            // The page button appears only when there are more than four styles, that is, more
            // than one page.
            btn_page.isVisible = (it?.styles?.size ?: 0) > 4

            bindStyles(viewModel.stylePage.value, it?.styles)

            val style = viewModel.selectedStyle.value
            if (style.isNullOrEmpty()) {
                // Preselect the chosen style, or the first one when none is marked
                var maxRecIndex = it?.styles?.firstIndexedMatch { s -> s.choose == 1 }?.first ?: 0
                val vslQue = it?.styles?.getOrNull(maxRecIndex)
                if (vslQue != null) {
                    viewModel.selectedStyle.update(vslQue.type)
                }
            }
        }
    }

    private fun closeClick(view: View) {
        activity?.finish()
    }

    /**
     * These views are faded out and back in together on each page turn.
     */
    override val contentViews: Array<View>
        get() {
            return arrayOf(
                cls_content, iv_title, btn_back, btn_confirm
            )
        }

    override val pageAnimView: PagAnimationView
        get() {
            return pav_page
        }

    override val pageIndex: Int
        get() {
            return 2
        }
}
