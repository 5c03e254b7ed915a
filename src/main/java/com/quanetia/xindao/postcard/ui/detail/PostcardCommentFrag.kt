/*
 * Shows the comment side of a postcard detail and flips back to the card's face before leaving.
 * The comment view controller is attached into fl_vc_content at view setup. Both the back icon and
 * the system back press run flip2Content. That passes FlipAnimator two callbacks: one shows
 * back_out with the postcard's header image, and the other navigates up. prepareAnim toggles
 * visibility so the back icon and comment button are hidden whenever back_out is shown.
 */
package com.quanetia.xindao.postcard.ui.detail

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.navigation.fragment.NavHostFragment
import com.quanetia.animator.FlipAnimator
import com.quanetia.cookielib.ViewModelHelper
import com.quanetia.util.attachTo
import com.quanetia.xindao.feature.base.ui.frag.BaseFrag
import com.quanetia.xindao.feature.image.loadImage
import com.quanetia.xindao.postcard.R
import com.quanetia.ui.onClick

class PostcardCommentFrag : BaseFrag() {

    private val viewModel by lazy { ViewModelHelper.obtain(viewModelOwner(), PostcardDetailViewModel::class.java) }

    private val commentVC by lazy { PostcardCommentVC(this) }

    override val layoutId: Int
        get() = R.layout.mdr_postcard_detail_comment

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The callback is bound to the view lifecycle, so it goes away with the view. While
        // enabled, it takes every back press, so leaving this screen goes through the flip.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    flip2Content()
                }
            }
        )
    }

    override fun initRootView(view: View, savedInstanceState: Bundle?) {
        prepareAnim(false)
        requireView().findViewById<ImageView>(R.id.iv_back).onClick {
            flip2Content()
        }
        commentVC.attachTo(requireView().findViewById(R.id.fl_vc_content))
    }

    private fun safePopBack() {
        // Skipped when the fragment is no longer added, since this can be reached from an
        // animation callback.
        // On the graph's first page there is nothing to go back to: the screen closes.
        if (isAdded && !NavHostFragment.findNavController(this).navigateUp()) {
            hostActivity.finish()
        }
    }

    private fun prepareAnim(start: Boolean) {
        view?.findViewById<ConstraintLayout>(R.id.back_out)?.isVisible = start
        view?.findViewById<FrameLayout>(R.id.fl_vc_content)?.findViewById<View>(R.id.btn_comment)
            ?.isVisible = !start
        view?.findViewById<ImageView>(R.id.iv_back)?.isVisible = !start
    }

    private fun flip2Content() {
        // Without an attached activity the flip cannot run, so the fragment pops back directly.
        activity?.let {
            val vcContentMain = requireView().findViewById<FrameLayout>(R.id.fl_vc_content)
            val currentContent = requireView().findViewById<ConstraintLayout>(R.id.back_out)
            FlipAnimator.flip(it, vcContentMain, currentContent, true, {
                prepareAnim(true)
                // The image loads only if the shared view model already holds a postcard detail.
                // Otherwise back_out is shown without it.
                viewModel.postcardDetail().value?.let { p ->
                    view?.findViewById<ImageView>(R.id.back_iv_image)?.apply {
                        loadImage(p.headerImg)
                    }
                }
            }, {
                safePopBack()
            })
        } ?: safePopBack()
    }
}
