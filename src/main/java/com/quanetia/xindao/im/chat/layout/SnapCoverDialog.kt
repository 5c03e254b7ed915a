/*
 * Shows an event dialog built from an IMSailEventBean that is parsed from the "extras_arg" JSON
 * argument, and loads the bean's medalIcon into two image views. When the view is ready, a timed
 * entrance runs: an SVGA asset plays, then a background is set and the expand layer fades. Tapping
 * the snap button starts a longer timed sequence that ends by dismissing the dialog. However the
 * dialog is dismissed, onDismiss passes the bean to the activity-scoped SailVM through
 * onEventClosed. Both sequences run in lifecycleScope, so their delays are cancelled along with
 * that scope.
 */
package com.quanetia.xindao.im.chat.layout

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import com.quanetia.animator.fadeFromTo
import com.quanetia.cookielib.makeGone
import com.quanetia.cookielib.makeVisible
import com.quanetia.cookielib.obtainViewModel
import com.quanetia.util.dpToPxRounded
import com.quanetia.util.json.GsonHelper
import com.quanetia.widgets.svga.AssetsSVGAImageView
import com.quanetia.xindao.entity.chat.IMSailEventBean
import com.quanetia.xindao.feature.base.ui.dialog.BaseDialogFragment
import com.quanetia.xindao.feature.base.utils.dismissDialogSafely
import com.quanetia.xindao.feature.image.getSizedUrl
import com.quanetia.xindao.feature.image.loadImage
import com.quanetia.xindao.im.R
import com.quanetia.xindao.im.sail.SailVM
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SnapCoverDialog : BaseDialogFragment() {

    /**
     * Stays null when the argument is missing or cannot be parsed; then no images load and
     * onDismiss reports nothing.
     */
    private var eventBean: IMSailEventBean? = null

    override val layoutId: Int
        get() = R.layout.mdr_im_dialog_medal_snap

    /**
     * The getter runs on every access and obtains the view model from hostActivity, so it is
     * shared with the activity rather than owned by this dialog.
     */
    private val viewModel: SailVM
        get() = hostActivity.obtainViewModel(SailVM::class.java)

    override fun onViewReady(rootView: View, savedInstanceState: Bundle?) {
        super.onViewReady(rootView, savedInstanceState)
        // 预先获取 ViewModel
        viewModel
        // Malformed JSON throws inside Gson and is caught here, so the dialog still opens with a
        // null bean instead of crashing.
        eventBean = try {
            GsonHelper.getGson().fromJson(arguments?.getString("extras_arg"), IMSailEventBean::class.java)
        } catch (e: Exception) {
            null
        }

        // Both views get the same URL, sized for 200 dp converted to pixels.
        eventBean?.let {
            requireView().findViewById<ImageView>(R.id.iv_snap_cover)
                .loadImage(getSizedUrl(it.medalIcon, dpToPxRounded(200)))

            requireView().findViewById<ImageView>(R.id.iv_event_cover)
                .loadImage(getSizedUrl(it.medalIcon, dpToPxRounded(200)))
        }

        // The view starts with the plate hidden and the expand layer fully transparent, so the
        // first thing seen is the gain animation.
        lifecycleScope.launch {
            withContext(Dispatchers.Main) {
                view?.findViewById<FrameLayout>(R.id.fl_snap_plate)?.makeGone()
                view?.findViewById<ConstraintLayout>(R.id.cls_expand)?.alpha = 0f
                view?.findViewById<AssetsSVGAImageView>(R.id.asi_expand)?.makeVisible()
                view?.findViewById<AssetsSVGAImageView>(R.id.asi_expand)
                    ?.playAsset("sail/ic_event_gain.svga")
            }
            // After 500 ms the background is applied and the expand layer fades; the lambda passed
            // to fadeFromTo sets its alpha to 1f.
            delay(500)
            withContext(Dispatchers.Main) {
                // 背景
                view?.findViewById<AssetsSVGAImageView>(R.id.asi_expand)
                    ?.setBackgroundResource(R.drawable.ic_sail_event_back)
                view?.findViewById<ConstraintLayout>(R.id.cls_expand)
                    ?.fadeFromTo(0f, 1200) {
                        view?.findViewById<ConstraintLayout>(R.id.cls_expand)?.alpha = 1f
                    }
            }
        }
    }

    override fun onViewAttached(rootView: View, savedInstanceState: Bundle?) {
        super.onViewAttached(rootView, savedInstanceState)
        // The click listener is attached in onViewAttached, separate from the animation setup in
        // onViewReady.
        view?.findViewById<ImageView>(R.id.btn_event_snap)?.setOnClickListener {
            onSnapClicked(it)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(requireContext(), R.style.CustomFillDialog)
        // A dim of 0.7 darkens the screen behind the full-fill dialog style.
        dialog.window?.setDimAmount(0.7f)
        return dialog
    }

    override fun onDismiss(dialog: DialogInterface) {
        // The bean is reported before super runs. This covers every dismissal, including the one
        // at the end of onSnapClicked.
        eventBean?.let { viewModel.onEventClosed(it) }
        super.onDismiss(dialog)
    }

    private fun onSnapClicked(view: View) {
        // Ignores taps once the fragment is detached, because the steps below call requireView.
        if (!isAdded) return
        lifecycleScope.launch {
            withContext(Dispatchers.Main) {
                // 播动画
                requireView().findViewById<AssetsSVGAImageView>(R.id.asi_snap)
                    .playAsset("sail/ic_sail_snap.svga")
                requireView().findViewById<FrameLayout>(R.id.fl_snap_plate).alpha = 0f
            }
            // Timeline: at 0 ms the snap plays and the plate is transparent, at 300 ms the layers
            // swap, at 1500 ms the plate shrinks, at 1800 ms the collapse plays, and at 3000 ms
            // the dialog dismisses.
            delay(300)
            withContext(Dispatchers.Main) {
                requireView().findViewById<ConstraintLayout>(R.id.cls_expand).makeGone()
                requireView().findViewById<AssetsSVGAImageView>(R.id.asi_expand).makeGone()
                // The plate is made visible at full alpha first, and then fadeFromTo is called
                // with 0f and 500.
                requireView().findViewById<FrameLayout>(R.id.fl_snap_plate).makeVisible()
                requireView().findViewById<FrameLayout>(R.id.fl_snap_plate).alpha = 1f
                requireView().findViewById<FrameLayout>(R.id.fl_snap_plate).fadeFromTo(0f, 500)
            }
            delay(1200)
            withContext(Dispatchers.Main) {
                // 关闭
                requireView().findViewById<FrameLayout>(R.id.fl_snap_plate).animate().run {
                    duration = 1200
                    scaleX(0.1f)
                    scaleY(0.1f)
                    alpha(0f)
                    start()
                }
            }
            delay(300)
            withContext(Dispatchers.Main) {
                // 关闭动画
                requireView().findViewById<AssetsSVGAImageView>(R.id.asi_collapse_dismiss)
                    .playAsset("sail/ic_sail_collapse_right.svga")
            }
            delay(1200)
            withContext(Dispatchers.Main) {
                // 关闭弹窗
                dismissDialogSafely()
            }
        }
    }
}
