/*
 * Binds an article card: the header image is loaded into the cover at a fixed requested size, a
 * play badge marks video articles, and the title is set. A null bean or a missing article leaves
 * the views as they were.
 */
package com.quanetia.xindao.activities.holder

import android.view.View
import android.widget.ImageView
import com.quanetia.util.dpToPxRounded
import com.quanetia.xindao.activities.R
import com.quanetia.xindao.entity.ActivityMetaBean
import com.quanetia.xindao.feature.image.imageUrlWithSize
import com.quanetia.xindao.feature.image.loadImage

/**
 * Description: 文章卡片
 */
class ArticleViewHolder(view: View) : MultiViewHolder(view) {

    private val iconSize by lazy { 360.dpToPxRounded() }

    override fun bind(bean: ActivityMetaBean?) {
        bean ?: return
        val article = bean.article ?: return
        getView<ImageView>(R.id.iv_cover).loadImage(
            article.headerImg.imageUrlWithSize(iconSize)
        )
        // Only hasVideo == 1 shows the play badge; 0 or any other value hides it.
        setGone(R.id.iv_play, article.hasVideo != 1)
        setText(R.id.tv_title, article.title)
    }
}
