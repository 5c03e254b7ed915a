/*
 * Binds the discover-world feed, choosing a layout for each MultiContentBean and binding it
 * through ContentItemHolder. The type delegate set up in init maps each bean to a view type, and
 * each type to a layout. createBaseViewHolder then builds the matching holder, and convert fills
 * it. Rows of type -95 instead host one lazily resolved hot content controller. Every other row
 * also gets a drawn image whose placement depends on whether the bean has a picture.
 */
package com.quanetia.xindao.sea.discover.wolrd

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import com.quanetia.xindao.feature.base.ui.KodeinViewElement
import app.view.inflateLayout

import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseDelegateMultiAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quanetia.cookielib.arch.controller.ViewController
import com.quanetia.cookielib.makeGone
import com.quanetia.cookielib.makeVisible
import com.quanetia.util.dipToPx
import com.quanetia.util.dpToPxRounded
import com.quanetia.xindao.entity.article.MultiContentBean
import com.quanetia.xindao.feature.base.ui.vc.BaseViewController
import com.quanetia.xindao.feature.image.getResizedUrl
import com.quanetia.xindao.feature.image.loadImageFull
import com.quanetia.xindao.mood.ContentItemHolder
import com.quanetia.xindao.mood.ContentListType
import com.quanetia.xindao.mood.moodLayout
import com.quanetia.xindao.mood.type93Layout
import com.quanetia.xindao.mood.type94Layout
import com.quanetia.xindao.mood.type96Layout
import com.quanetia.xindao.route.router.base.ViewControllerProvider
import com.quanetia.xindao.route.util.getUserInfo
import com.quanetia.xindao.sea.R

import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate

/**
 * Load-more behaviour comes from the LoadMoreModule interface; owner is handed to both the routed
 * controller and every ContentItemHolder.
 */
class DiscoverWorldAdapter(private val owner: KodeinViewElement) :
    BaseDelegateMultiAdapter<MultiContentBean, BaseViewHolder>(), LoadMoreModule {

    /**
     * Resolved on first access and then reused, so every -95 row attaches the same controller
     * instance.
     */
    private val hotContentVC by lazy {
        val path = "/topic_island/vc_hot_content"
        val provider = if (path.isEmpty()) {
            null
        } else {
            // The routed object is cast to ViewControllerProvider, and its provide call builds the
            // controller for owner.
            ARouter.getInstance().build(path).navigation() as ViewControllerProvider
        }
        provider!!.provide(owner)
    }

    init {
        setMultiTypeDelegate(object : BaseMultiTypeDelegate<MultiContentBean>() {
            // A null contentType counts as 0. So contentType 2 with type 1 gives -91 and with type
            // 3 gives -90, while contentType 1 or null falls back to the bean's own itemType.
            override fun getItemType(list: List<MultiContentBean>, position: Int): Int {
                val bean = list[position]
                return if ((bean.contentType?:0) > 1 && bean.type == 1) {
                    -91
                } else if ((bean.contentType?:0) > 1 && bean.type == 3) {
                    -90
                } else {
                    bean.itemType
                }
            }
        })
        val listType = ContentListType.DISCOVER_WORLD
        // Each view type is mapped to its layout here; createBaseViewHolder later receives that
        // layout id rather than the negative type.
        getMultiTypeDelegate()?.addItemType(-95, R.layout.mdr_mood_item_multi_empty)
            ?.addItemType(-100, listType.moodLayout)
            ?.addItemType(-94, listType.type94Layout)
            ?.addItemType(-93, listType.type93Layout)
            ?.addItemType(-96, listType.type96Layout)
            ?.addItemType(-91, R.layout.mdr_mood_item_list_hot)
            ?.addItemType(-90, R.layout.mdr_mood_item_list_post_hot)
    }

    override fun convert(helper: BaseViewHolder, item: MultiContentBean) {
        // -95 rows host the shared hot content controller instead of binding the bean. Every other
        // row is cast to ContentItemHolder, which only createBaseViewHolder guarantees.
        if (helper.itemViewType == -95) {
            (hotContentVC as BaseViewController).attachTo(helper.itemView as ViewGroup)
        } else {
            (helper as ContentItemHolder).bindItem(item)
            bindVisualize(helper, item)
        }
    }

    override fun createBaseViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder {
        // Only the multi-empty layout keeps the base holder; convert relies on every other view
        // type being a ContentItemHolder.
        return if (viewType == R.layout.mdr_mood_item_multi_empty) {
            super.createBaseViewHolder(parent, viewType)
        } else {
            // Builds the holder from the layout id passed in and the current user's islandAdmin
            // value, which may be null when there is no user info.
            ContentItemHolder(owner, inflateLayout(parent, viewType), getUserInfo()?.islandAdmin)
        }
    }

    private fun bindVisualize(
        helper: BaseViewHolder,
        item: MultiContentBean
    ) {
        // Rows without the fl_visualize container skip all drawn-image handling. Rows that have it
        // must also contain pic_content and tv_content, since getView is used for those.
        val ivVisualize = helper.getViewOrNull<View>(R.id.fl_visualize) ?: return
        val drawImg = helper.getViewOrNull<ImageView>(R.id.iv_visualize)
        val picContent = helper.getView<View>(R.id.pic_content)
        val tvContent = helper.getView<View>(R.id.tv_content)
        val options = helper.getViewOrNull<View>(R.id.options)
        // The drawn image shows only when the status is exactly "SUCCESS"; a null message or
        // drawInfo hides it.
        val successDraw = item.message?.drawInfo?.status == "SUCCESS"
        if (successDraw) {
            ivVisualize.makeVisible()
            drawImg?.scaleType = ImageView.ScaleType.CENTER_CROP
            // The image URL is resized to 160dp in pixels before loading.
            drawImg?.loadImageFull(item.message?.drawInfo?.drawImg.getResizedUrl(160.dpToPxRounded()))
        } else {
            ivVisualize.makeGone()
        }
        val pictureUrl = item.picture?.pictureUrl
        // Transforms and constraints are reset in this branch because holders are recycled, and a
        // row that last showed a picture would otherwise keep the tilted, scaled placement.
        if (pictureUrl.isNullOrEmpty()) {
            ivVisualize.translationY = 0f
            ivVisualize.scaleX = 1f
            ivVisualize.scaleY = 1f
            ivVisualize.rotation = 0f
            val lp = ivVisualize.layoutParams as ConstraintLayout.LayoutParams
            lp.topToBottom = tvContent.id
            lp.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
            lp.leftMargin = 0
            lp.bottomMargin = 0
            ivVisualize.layoutParams = lp
            if (options != null) {
                val params = options.layoutParams as ConstraintLayout.LayoutParams
                // Without a picture, the visual sits below the text, so options moves down by
                // 146dp only while that visual is visible.
                params.topMargin = if (successDraw) 146.dpToPxRounded() else 0
                options.layoutParams = params
            }
        } else {
            // With a picture, the visual is drawn at 75% size, shifted down 24dp and rotated -5
            // degrees. It is anchored to the bottom of pic_content with a 168dp left margin,
            // overlapping the picture instead of pushing options down.
            ivVisualize.translationY = 24f.dipToPx()
            ivVisualize.scaleX = 0.75f
            ivVisualize.scaleY = 0.75f
            ivVisualize.rotation = -5f
            val lp = ivVisualize.layoutParams as ConstraintLayout.LayoutParams
            lp.topToBottom = ConstraintLayout.LayoutParams.UNSET
            lp.bottomToBottom = picContent.id
            lp.bottomMargin = 7.dpToPxRounded()
            lp.leftMargin = 168.dpToPxRounded()
            ivVisualize.layoutParams = lp
            if (options != null) {
                val params = options.layoutParams as ConstraintLayout.LayoutParams
                params.topMargin = 0
                options.layoutParams = params
            }
        }
    }
}
