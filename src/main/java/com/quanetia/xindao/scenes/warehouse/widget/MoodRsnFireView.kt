/*
 * Plays an SVGA animation and can lay a circular avatar image over its centre. The avatar view is
 * created lazily and added as a child only on the first showAvatar call, after which showAvatar
 * and removeAvatar only toggle its visibility. Its margins scale with the view's width, both when
 * it is added and again in onSizeChanged.
 */
package com.quanetia.xindao.scenes.warehouse.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import com.quanetia.cookielib.ViewVisibility
import com.quanetia.widgets.svga.AssetsSVGAImageView
import com.quanetia.xindao.feature.image.loadImage
import de.hdodenhof.circleimageview.CircleImageView

class MoodRsnFireView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AssetsSVGAImageView(context, attrs) {

    private val ivAvatar by lazy { CircleImageView(context) }

    // The avatar is inset by 24/84 of the view width on every side
    private fun createAvatarParams(): FrameLayout.LayoutParams {
        val padding = (width * 24 / 84.0f).toInt()

        return FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        ).apply {
            gravity = Gravity.CENTER
            setMargins(padding, padding, padding, padding)
        }
    }

    fun removeAvatar() {
        // Only hides an avatar that was already added; it stays attached so showAvatar can reuse
        // it.
        if (ivAvatar.parent != null) {
            ViewVisibility.hide(ivAvatar)
        }
    }

    fun showAvatar(url: String?) {
        // If the width is still 0 here, the margins start at 0 until onSizeChanged applies the
        // real width.
        if (ivAvatar.parent == null) {
            addView(ivAvatar, createAvatarParams())
        }
        ViewVisibility.show(ivAvatar)
        ivAvatar.loadImage(url)
    }

    private var lastWidth = 0
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Zero sizes and already applied widths are skipped, so a height-only change leaves the
        // margins alone.
        if (w <= 0 || lastWidth == w) return

        if (ivAvatar.parent != null) {
            lastWidth = w
            val params = ivAvatar.layoutParams as FrameLayout.LayoutParams
            // For w = 168 the margin is 168 * 24 / 84 = 48 px on each side.
            val padding = (w * 24 / 84.0f).toInt()
            params.setMargins(padding, padding, padding, padding)
            ivAvatar.layoutParams = params
        }
    }

}
