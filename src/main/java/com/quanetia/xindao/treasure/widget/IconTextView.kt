/*
 * A TextView with a left icon, set either from a drawable resource or from a URL loaded by Glide.
 * The pending Glide target is kept so that each new call first clears the earlier load. Otherwise
 * a late image could overwrite the newer icon.
 */
package com.quanetia.xindao.treasure.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition

/**
 * A text with its icon on the left, the icon from a drawable or loaded from a URL.
 */
class IconTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TextView(context, attrs, defStyleAttr) {

    /**
     * This is the target of the last URL load, kept only so that the next call can clear it.
     */
    private var iconTarget: CustomViewTarget<TextView, Drawable>? = null

    fun setIconRes(@DrawableRes res: Int, text: CharSequence?) {
        // Clearing happens before the resource is set, because clearing fires onResourceCleared,
        // which removes the icon.
        iconTarget?.let { Glide.with(this).clear(it) }
        this.text = text
        setCompoundDrawablesWithIntrinsicBounds(res, 0, 0, 0)
    }

    fun setIconUrl(url: String, text: CharSequence?) {
        iconTarget?.let { Glide.with(this).clear(it) }
        this.text = text
        // The old icon is removed at once, so the text shows without an icon until the image
        // arrives or if the load fails.
        setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        // An empty URL leaves the view without an icon.
        if (url.isEmpty()) return
        iconTarget = Glide.with(this).load(url).into(object : CustomViewTarget<TextView, Drawable>(this) {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                // The loaded drawable is placed on the left at its intrinsic size.
                view.setCompoundDrawablesWithIntrinsicBounds(resource, null, null, null)
            }

            // On failure the view keeps no icon, as set above.
            override fun onLoadFailed(errorDrawable: Drawable?) {}

            override fun onResourceCleared(placeholder: Drawable?) {
                // When Glide clears or recycles the image, the view drops it so that it does not
                // draw a released resource.
                view.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            }
        })
    }
}
