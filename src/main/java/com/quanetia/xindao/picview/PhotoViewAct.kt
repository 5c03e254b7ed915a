/*
 * Full-screen picture viewer. The URL list read from the intent feeds a ViewPager2 with one
 * picture per page, and a tap on any page closes the screen. A page callback keeps the "n/total"
 * counter in step with the pager, and the start page comes from the intent. The save button takes
 * the current page's URL, looks up the file cached for it and hands that file to the saver,
 * showing a toast for each outcome.
 */
package com.quanetia.xindao.picview

import android.net.Uri
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quanetia.ui.bindClick
import com.quanetia.util.ToastUtils
import com.quanetia.xindao.entity.PhotoConfig
import com.quanetia.xindao.feature.base.ui.act.BaseActivity

/**
 * 图片全屏查看：extras_data the pictures (a CharSequence array, or one String), extras_arg the page
 * to open on, extras_style a [PhotoConfig] (canSave false hides saving), extras_append a source line.
 */
@Route(path = "/picture_view/show_photo")
class PhotoViewAct : BaseActivity() {

    override val layoutId: Int
        get() = R.layout.mdr_picview_act_photo

    /**
     * A CharSequence array takes precedence over a single String under the same key. Null and
     * empty entries are dropped, so ["a", "", null] gives ["a"], and no extra at all gives an
     * empty list.
     */
    private val urls: List<String> by lazy {
        (intent.getCharSequenceArrayExtra("extras_data")?.toList()
            ?: listOfNotNull(intent.getStringExtra("extras_data")))
            .mapNotNull { it?.toString()?.takeIf(String::isNotEmpty) }
    }

    override fun initView() {
        val config = intent.getParcelableExtra<PhotoConfig>("extras_style")
        val pager = findViewById<ViewPager2>(R.id.vp_photo)
        val tvIndex = findViewById<TextView>(R.id.tv_index)
        pager.adapter = PhotoAdapter(urls).apply { setOnItemClickListener { _, _, _ -> finish() } }
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Positions are zero-based, so with three pictures the first page reads 1/3.
                tvIndex.text = "${position + 1}/${urls.size}"
            }
        })
        // With only one picture, the counter stays hidden.
        tvIndex.isVisible = urls.size > 1
        // The requested page is clamped into the list: 7 with three URLs opens page 2, a negative
        // value opens 0, and an empty list clamps to 0.
        pager.setCurrentItem(intent.getIntExtra("extras_arg", 0).coerceIn(0, maxOf(urls.size - 1, 0)), false)
        findViewById<TextView>(R.id.tv_source).apply {
            text = intent.getStringExtra("extras_append")
            // The source line shows only when the extra has text.
            isVisible = !text.isNullOrEmpty()
        }
        findViewById<ImageView>(R.id.iv_save).apply {
            // Without a PhotoConfig extra, the save button is shown.
            isVisible = config?.canSave ?: true
            // getOrNull skips saving when the pager has no item at its current position.
            bindClick { urls.getOrNull(pager.currentItem)?.let(::save) }
        }
    }

    /** Saves the picture Fresco already holds on disk into the album. */
    private fun save(url: String) {
        val file = FrescoImageCache.getCachedFile(this, Uri.parse(url))
        // A null file ends here with the not-loaded toast, and no save is started.
        if (file == null) {
            ToastUtils.show(R.string.picview_not_loaded)
            return
        }
        // The callback's second argument is ignored; only the success flag decides which toast
        // appears.
        PictureSaver.saveImage(this, file, url) { ok, _ ->
            ToastUtils.show(if (ok) R.string.picview_saved else R.string.picview_save_failed)
        }
    }

    private class PhotoAdapter(urls: List<String>) :
        BaseQuickAdapter<String, BaseViewHolder>(R.layout.mdr_picview_item_photo, urls.toMutableList()) {
        override fun convert(holder: BaseViewHolder, item: String) {
            holder.getView<MdrPictureView>(R.id.pic_photo).apply {
                setScaleType(ImageView.ScaleType.FIT_CENTER)
                // Each page fits the whole picture inside the view and loads it without the GIF
                // mark.
                loadImage(item, showGifMark = false)
            }
        }
    }
}
