/*
 * Binds a banner card: the banner image is loaded into the cover at a fixed requested size, and
 * the title and description come from the banner's title and content.
 */
package com.quanetia.xindao.activities.holder

import android.view.View
import android.widget.ImageView
import com.quanetia.util.dpToPxRounded
import com.quanetia.xindao.activities.R
import com.quanetia.xindao.entity.ActivityMetaBean
import com.quanetia.xindao.feature.image.imageUrlWithSize
import com.quanetia.xindao.feature.image.loadImage

class BannerViewHolder(view: View) : MultiViewHolder(view) {

    private val iconSize by lazy { 360.dpToPxRounded() }

    override fun bind(bean: ActivityMetaBean?) {
        // A null bean or a missing banner returns early, so the views keep whatever they showed
        // before.
        bean ?: return
        val banner = bean.banner ?: return
        getView<ImageView>(R.id.iv_cover).loadImage(
            banner.img.imageUrlWithSize(iconSize)
        )
        setText(R.id.tv_title, banner.title)
        setText(R.id.tv_desc, banner.content)
    }
}
