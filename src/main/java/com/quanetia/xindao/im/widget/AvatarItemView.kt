/*
 * A frame that inflates the group-avatar layout into itself and shows an avatar image plus an
 * online badge, which is hidden when collapse is true.
 */
package com.quanetia.xindao.im.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import com.quanetia.xindao.feature.image.loadImage
import com.quanetia.xindao.im.R

class AvatarItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        inflate(context, R.layout.mdr_im_item_group_avatar, this)
    }

    /**
     * Children are found by position, so the layout's first child must be the avatar and the
     * second the badge; a child of any other type gives null and its update is skipped.
     */
    private val ivAvatar: ImageView? by lazy {
        getChildAt(0) as? ImageView
    }
    private val ivOnline: ImageView? by lazy {
        getChildAt(1) as? ImageView
    }

    fun updateAvatar(avatarUrl: String?, collapse: Boolean) {
        ivAvatar?.loadImage(avatarUrl)
        ivOnline?.visibility = if (collapse) GONE else VISIBLE
    }
}
