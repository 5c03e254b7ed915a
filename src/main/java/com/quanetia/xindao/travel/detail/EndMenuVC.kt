/*
 * Controls an end menu with follow, comment and like buttons, all driven by the shared
 * TravelDetailVM. onBindEvents sets the initial visibility and sends button clicks to the view
 * model. observeData fades the menu in or out as pagination changes, and refreshes the counters,
 * the follow label and the like icon whenever travelLive emits. The menu is shown while
 * viewModel.hasMore returns true for the current pagination value.
 */
package com.quanetia.xindao.travel.detail

import android.view.View
import android.widget.TextView
import com.quanetia.xindao.feature.base.ui.KodeinViewElement
import com.quanetia.animator.fadeFromTo
import com.quanetia.animator.fadeTo
import com.quanetia.cookielib.obtainViewModel
import com.quanetia.cookielib.observe
import com.quanetia.ui.dbTBtnSubscribe
import com.quanetia.widgets.svga.AssetsSVGAImageView
import com.quanetia.xindao.entity.travel.TravelBean
import com.quanetia.xindao.feature.base.ui.vc.BaseViewController
import com.quanetia.xindao.route.util.getUserInfo
import com.quanetia.xindao.route.util.trackEvent
import com.quanetia.xindao.travel.R
import com.ruffian.library.widget.RView

class EndMenuVC(parent: KodeinViewElement) : BaseViewController(parent, R.layout.mdr_travel_vc_end_menu) {

    /**
     * The view model is looked up lazily, on first use in onBindEvents or observeData, not at
     * construction.
     */
    private val viewModel: TravelDetailVM by lazy {
        getViewModel(TravelDetailVM::class.java)
    }

    // Shown only on the story's last page.
    private fun updateVisibility() {
        root.visibility = if (viewModel.hasMore(viewModel.pagination.value)) View.VISIBLE else View.GONE
    }

    // Visible but clear, for the fade in that follows.
    private fun prepareShow() {
        root.alpha = 0F
        root.visibility = View.VISIBLE
    }

    override fun onBindEvents() {
        updateVisibility()

        dbTBtnSubscribe(root.findViewById<RView>(R.id.btn_menu_follow)) {
            // Sends 2 when the button is selected (already followed) and 1 otherwise. The
            // selection is kept in step with travelLive at the follow-state line below.
            viewModel.updateFollow(if (it.isSelected) 2 else 1)
        }

        dbTBtnSubscribe(root.findViewById<View>(R.id.btn_menu_comment)) {
            viewModel.commentPanel.update(true)
        }

        dbTBtnSubscribe(root.findViewById<AssetsSVGAImageView>(R.id.btn_menu_like)) {
            viewModel.toggleLike()
            trackEvent("GSXQ0001")
        }
    }

    override fun observeData() {
        observe(this, viewModel.pagination) {
            val hasMore = viewModel.hasMore(it)
            // Only transitions act here: a fade in when hasMore turns true while the menu is
            // hidden, and a fade out when it turns false while visible. Repeated emissions of the
            // same state do nothing.
            if (hasMore && root.visibility != View.VISIBLE) {
                prepareShow()

                // Cancels any fade still running in the opposite direction before the new one
                // starts.
                root.clearAnimation()
                root.fadeFromTo(0F, 600L)

                val pLike = viewModel.travelLive.value?.liked == 1
                if (!pLike) {
                    val btnLike = root.findViewById<AssetsSVGAImageView>(R.id.btn_menu_like)
                    if (!btnLike.isSelected) {
                        // Shows the unliked asset with loops set to 0, unlike the 1 used for the
                        // like animation, when neither the data nor the button shows a like.
                        btnLike.loops = 0
                        btnLike.loadAsset("ic_unlike_circle.svga")
                    }
                }
            } else if (!hasMore && root.visibility == View.VISIBLE) {
                root.clearAnimation()
                root.fadeTo(0F, 600L) {
                    // Pagination may change during the 600 ms fade, so it is checked again. If
                    // hasMore is true by then, the menu is left visible instead of hidden.
                    if (!viewModel.hasMore(viewModel.pagination.value)) {
                        updateVisibility()
                    }
                }
            }
        }

        observe(this, viewModel.travelLive) { it: TravelBean ->
            val text = it.replyCounter.toString()
            root.findViewById<TextView>(R.id.tv_menu_comment).text = text

            val followed = it.user?.followed == 1
            root.findViewById<TextView>(R.id.tv_menu_follow).text = if (followed) "已关注" else "关注"
            root.findViewById<RView>(R.id.btn_menu_follow).isSelected = followed

            val pLike = it.liked == 1
            val btnLike = root.findViewById<AssetsSVGAImageView>(R.id.btn_menu_like)
            // There are three cases. A new like (the data says liked but the button is not yet
            // selected) plays the like asset once. A like that is already shown gets the static
            // drawable, so later emissions do not replay the animation. No like loads the unliked
            // asset.
            if (pLike && !btnLike.isSelected) {
                btnLike.loops = 1
                btnLike.loadAsset("ic_like_circle.svga")
            } else if (pLike) {
                btnLike.setImageResource(R.drawable.ic_content_liked_big)
            } else {
                btnLike.loops = 0
                btnLike.loadAsset("ic_unlike_circle.svga")
            }
            // Set after the comparison above, so the selection records the state shown last.
            btnLike.isSelected = pLike
            root.findViewById<TextView>(R.id.tv_menu_like).text = it.likeCounter.toString()

            // The follow controls are hidden on the user's own story. If both ids are null, they
            // compare equal and the controls are hidden as well.
            val isMe = it.user?.id == getUserInfo()?.id
            root.findViewById<RView>(R.id.btn_menu_follow).visibility = if (isMe) View.GONE else View.VISIBLE
            root.findViewById<TextView>(R.id.tv_menu_follow).visibility = if (isMe) View.GONE else View.VISIBLE
        }
    }
}
