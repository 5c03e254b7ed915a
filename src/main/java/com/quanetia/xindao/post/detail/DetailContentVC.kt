/*
 * Fills a post's detail header from PostDetailVM: title, publish time, a picture pager with an
 * "n/total" counter, a topic tag, a category label placed before the body text, and an island
 * entry. bindListeners wires the page callback and click handlers, and bindData attaches
 * PicAdapter and redraws every one of these views each time contentLiveData emits. Taps on the
 * topic, island and pictures leave through routers or navigateFromController. The page callback
 * registered in bindListeners is removed in onDestroyView, and both calls use the same lazily
 * built instance.
 */
package com.quanetia.xindao.post.detail

import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ImageSpan
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.viewpager2.widget.ViewPager2

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quanetia.cookielib.makeGone
import com.quanetia.cookielib.makeVisible
import com.quanetia.cookielib.obtainViewModel
import com.quanetia.cookielib.observe
import com.quanetia.cookielib.screenWidth
import com.quanetia.ui.bindClick
import com.quanetia.util.DateTimeUtils
import com.quanetia.util.dpToPx
import com.quanetia.util.dpToPxRounded
import com.quanetia.xindao.entity.PhotoConfig
import com.quanetia.xindao.entity.PictureEntity
import com.quanetia.xindao.feature.base.ui.vc.BaseViewController
import com.quanetia.xindao.feature.image.loadImage
import com.quanetia.xindao.picview.MdrPictureView
import com.quanetia.xindao.post.R
import com.quanetia.xindao.route.navigateFromController
import com.quanetia.xindao.route.path.ArticleRouter
import com.quanetia.xindao.route.path.TopicRouter
import com.quanetia.xindao.route.util.getUserInfo
import com.quanetia.xindao.route.util.logEvent
import com.ruffian.library.widget.RImageView
import com.ruffian.library.widget.RLinearLayout
import com.ruffian.library.widget.RTextView

import com.quanetia.xindao.feature.base.ui.KodeinViewElement

class DetailContentVC(parent: KodeinViewElement) : BaseViewController(parent, R.layout.mdr_post_vc_content_detail) {

    /**
     * Created lazily on first access, once the activity is available.
     */
    private val viewModel by lazy {
        obtainViewModel(activity, PostDetailVM::class.java)
    }

    private val picAdapter by lazy { PicAdapter() }

    /**
     * Held lazily as one instance because unregisterOnPageChangeCallback in onDestroyView only
     * removes the exact object that was registered.
     */
    private val pageListener by lazy {
        object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // The position is zero-based, so with four pictures the first page shows "1/4".
                root.findViewById<RTextView>(R.id.pic_indicator).text =
                    "${position + 1}/${viewModel.content.pictureList?.size}"
            }
        }
    }

    /**
     * Read from the intent on every access, so a missing intent or a missing extra counts as true
     * and topic taps navigate by default.
     */
    private val showTopic: Boolean get() = activity.intent?.getBooleanExtra("extras_append", true) ?: true

    override fun bindListeners() {
        super.bindListeners()
        root.findViewById<ViewPager2>(R.id.vp_pic).registerOnPageChangeCallback(pageListener)
        root.findViewById<View>(R.id.cls_tag_topic).bindClick {
            // When the extra is false the tag can still be visible, but tapping it does nothing.
            if (!showTopic) {
                return@bindClick
            }
            viewModel.contentLiveData.value?.topic?.let {
                TopicRouter.navigate(it)
            }
        }
        root.findViewById<RLinearLayout>(R.id.ll_island).setOnClickListener {
            openIsland(it)
        }
    }

    private fun openIsland(view: View) {
        // With no island the tap does nothing and no event is logged.
        viewModel.content.island?.let {
            ArticleRouter.openIsland(context, it.id)
            logEvent("TZXQ0008")
        }
    }

    override fun bindData() {
        super.bindData()
        root.findViewById<ViewPager2>(R.id.vp_pic).adapter = picAdapter

        // The whole block runs on every emission, and each view gets both a visible and a gone
        // branch, so nothing from a previously shown post lingers.
        observe(viewModel.contentLiveData) {
            root.findViewById<AppCompatTextView>(R.id.tv_title).run {
                text = it?.title
                visibility = if (it?.title.isNullOrEmpty()) View.GONE else View.VISIBLE
            }
            root.findViewById<TextView>(R.id.tv_time).text =
                DateTimeUtils.formatSmartDateTime(it?.publishDate)

            // The counter appears only with two or more pictures, so a single picture shows no
            // "1/1".
            root.findViewById<RTextView>(R.id.pic_indicator).visibility =
                if ((it?.pictureList?.size ?: 0) > 1) View.VISIBLE else View.GONE

            val hasPictures = !it?.pictureList.isNullOrEmpty()
            root.findViewById<ViewPager2>(R.id.vp_pic).visibility = if (hasPictures) View.VISIBLE else View.GONE
            if (hasPictures) {
                picAdapter.setList(it?.pictureList)
                // The counter is recomputed here from the pager's current page as well as in
                // pageListener, so it shows the new total as soon as the list is replaced.
                root.findViewById<RTextView>(R.id.pic_indicator).text =
                    "${root.findViewById<ViewPager2>(R.id.vp_pic).currentItem + 1}/" +
                            "${it?.pictureList?.size}"
            }

            if (it?.topic != null) {
                root.findViewById<FrameLayout>(R.id.mood_tag).makeVisible()
                (root.findViewById<View>(R.id.topic_name) as? TextView)?.text = it.topic?.name
            } else {
                root.findViewById<FrameLayout>(R.id.mood_tag).makeGone()
            }

            // Without a category the body text is set plain and the label is hidden.
            if (it?.categoryName.isNullOrEmpty()) {
                root.findViewById<AppCompatTextView>(R.id.tv_content).text = it?.content
                root.findViewById<RTextView>(R.id.tv_category_name).makeGone()
            } else {
                root.findViewById<RTextView>(R.id.tv_category_name).makeVisible()
                root.findViewById<RTextView>(R.id.tv_category_name).text = it?.categoryName
                //计算宽度
                val maxWidth = root.findViewById<RTextView>(R.id.tv_category_name).paint.measureText(it?.categoryName) + dpToPxRounded(20)
                val builder = SpannableStringBuilder()
                // The one-character placeholder is covered by an ImageSpan of an empty
                // ColorDrawable that is maxWidth wide and 10px tall. This leaves blank room at the
                // start of the first line for tv_category_name.
                builder.append("*")
                val color = ColorDrawable()
                color.setBounds(0, 0, maxWidth.toInt(), 10)
                val span = ImageSpan(color)
                builder.setSpan(span, 0, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                builder.append(it?.content)
                root.findViewById<AppCompatTextView>(R.id.tv_content).text = builder
            }

            if (it?.island != null) {
                root.findViewById<RLinearLayout>(R.id.ll_island).makeVisible()
                root.findViewById<RImageView>(R.id.iv_island_img).loadImage(it.islandIcon)
                root.findViewById<TextView>(R.id.tv_island_name).text = it.islandName
            } else {
                root.findViewById<RLinearLayout>(R.id.ll_island).makeGone()
            }
        }

        // Each tap on a picture opens the full-screen viewer at that picture's index.
        picAdapter.setOnItemClickListener { adapter, view, position ->
            showPhotoViewer(adapter, view, position)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The lookup is nullable so that this call still returns when the pager cannot be found.
        root.findViewById<ViewPager2?>(R.id.vp_pic)?.unregisterOnPageChangeCallback(pageListener)
    }

    private fun showPhotoViewer(adapter: BaseQuickAdapter<*, *>, view: View, index: Int) {
        // The author of the post gets a null config. Anyone else gets one carrying the content id,
        // the uuid of the post's author, and a value that is 6 when the content type is 3 and 3
        // otherwise.
        val config = if (viewModel.content.user?.uuid == getUserInfo()?.uuid) {
            null
        } else {
            PhotoConfig(
                viewModel.content.contentId,
                if (viewModel.content.type == 3) 6 else 3,
                user = viewModel.content.user?.uuid
            )
        }
        // If pictureList is null, urls is null, and that null is what is passed as extras_data.
        val urls = viewModel.content.pictureList?.map { it.pictureUrl }?.toTypedArray()
        navigateFromController(this, "/picture_view/show_photo") {
            withInt("extras_arg", index)
            withCharSequenceArray("extras_data", urls)
            withParcelable("extras_style", config)
        }
    }

    private class PicAdapter : BaseQuickAdapter<PictureEntity, BaseViewHolder>(R.layout.mdr_post_item_detail_pic) {
        override fun convert(holder: BaseViewHolder, item: PictureEntity) {
            holder.getView<MdrPictureView>(R.id.pic_content).apply {
                // When the view already holds this URL the load is skipped, so rebinding the same
                // item does not fetch it again.
                if (imageUri != item.pictureUrl) {
                    loadImage(
                        item.pictureUrl.orEmpty(),
                        dpToPx(5f),
                        sourceRect = Rect(0, 0, item.width, item.height),
                        targetRect = Rect(0, 0, screenWidth(), screenWidth() * 213 / 302)//页面大小
                    )
                }
            }
        }

    }

}
