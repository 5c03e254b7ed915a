/*
 * Stacks one ImageView per imagery element inside a FrameLayout, ordered by the element's level,
 * and sizes and offsets each one around the view's center using a scale taken from the view
 * height. setElements and changeMode mark a layout as pending, and the layout pass runs once the
 * view has been measured, either at once or from onSizeChanged after a short delay. Each element's
 * bitmap comes first from a weak in-memory cache, then from a file cache decoded on a shared
 * thread pool, and otherwise from the network, while a background download fills both caches.
 * After binding, a debounced check keeps the whole view transparent until every visible element
 * shows a real image.
 */
package com.quanetia.xindao.imagery

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.collection.arraySetOf
import androidx.core.view.children
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import com.quanetia.util.ToastUtils
import com.quanetia.xindao.entity.imagery.ImageryElementBean
import com.quanetia.xindao.feature.base.utils.screenWidth
import com.quanetia.xindao.feature.image.downloadFile
import com.quanetia.xindao.feature.image.loadImageFull
import com.quanetia.xindao.feature.image.resizeImageUrl
import timber.log.Timber
import java.io.File
import java.io.FileInputStream
import java.lang.ref.WeakReference
import java.net.URL
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger

/**
 * des:
 * 按层级一次性布局全部形象元素的视图
 */
open class CaptureImageryView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Set by setElements and changeMode, and cleared by scheduleLayout when it posts a pass; while
     * the view is unmeasured the flag stays set, so onSizeChanged can start the pass later.
     */
    private var shouldLayout = false // 当需要layout view时间

    /**
     * Chooses between maskType and faceType when filtering, and hides type 6 elements when set.
     */
    private var maskMode = false // 面具模式

    companion object {
        /**
         * View heights are scaled against this, so a 2920 px tall view gives ratio 2.
         */
        private const val SIMPLE_HEIGHT = 1460f // 参考高度
        /**
         * Moves the layout center down by this many reference pixels, which is 240 px when ratio
         * is 2.
         */
        private const val OFFSET_CENTER = 120f // 偏移量

        private val threadNum = AtomicInteger(0) // 线程编号

        /**
         * Shared by every instance through the companion, so decoding and saving for all views run
         * on one cached pool whose threads are numbered by the counter above.
         */
        internal val threadPoolExecutor: ExecutorService =
            Executors.newCachedThreadPool { r ->
                Thread(
                    r,
                    "CaptureImageryView-Thread-" + threadNum.getAndIncrement()
                )
            }
    }

    init {
        ImageCacheHelper.init(context.applicationContext)
    }

    /**
     * Target image edge of 1.2 screen widths; onSizeChanged divides it by the view height to get
     * cacheRadio.
     */
    private val cacheSize = screenWidth() * 1.2f
    private var cacheRadio = 1.0f

    // 普通模式下显示的元素类型
    private val faceType = arraySetOf(1, 2, 3, 6, 7, 20, 21, 22)

    private val maskType = arraySetOf(3, 4, 6, 7, 20, 21, 22) // 面具模式下显示的元素类型

    /**
     * Keyed by level, so when two elements share a level only the later one in the list is kept.
     */
    private val elementSet = HashMap<Float, ImageryElementBean>()

    /**
     * Mirrors the children added by layoutElements, so the next pass can reuse, replace or remove
     * a view by its level.
     */
    private val pngView = HashMap<Float, ImageView>()

    /**
     * Keeps the unfiltered list, so changeMode can refilter for the other mode without new data.
     */
    private val allElements = arrayListOf<ImageryElementBean>()

    private var ratio = 1f

    // 图片加载进度回调
    class LoadProgressCallback(private val callback: (success: Boolean) -> Unit) :
        (Boolean, Int, Int) -> Unit {
        override fun invoke(success: Boolean, completed: Int, total: Int) {
            Timber.d("DcrImageryView:loadImagery-progress:: $success $completed $total")
            // A completed count of -1 is treated as a failure and shown to the user; success is
            // forwarded unchanged in both cases.
            if (completed == -1) {
                ToastUtils.showText("素材加载失败")
            }
            callback(success)
        }
    }


    /**
     * layout解析数据后绑定效果
     */
    private fun layoutElements() {
        // For a 1000×1460 view, ratio is 1, cx is 500 and cy is 730 + 120 = 850.
        val cx = (width) * 1f / 2
        val cy = (height) * 1f / 2 + ratio * OFFSET_CENTER

        fillElementSet(allElements)

        val layoutElements = elementSet.filter { getImageryType().contains(it.value.type) }
        // 更新
        layoutElements.forEach { level, element ->
            val wx = element.width * ratio
            val wy = element.height * ratio

            val child = pngView[level]
            if (child == null) { // 新增
                val png = ImageView(context).apply {
                    setTag(R.id.mdr_dcr_level, level)
                    setTag(R.id.mdr_dcr_prop, element)
                }
                // 新增的view
                ( LayoutParams(wx.toInt(), wy.toInt()).apply { // layout
                    // Centers the element at its scaled offset: with the numbers above, a 200×100
                    // element at offset (-50, 20) gets left 500 - 50 - 100 = 350 and top 850 + 20
                    // - 50 = 820.
                    val marginLeft = (cx + element.offsetX * ratio - wx / 2).toInt()
                    val marginTop = (cy + element.offsetY * ratio - wy / 2).toInt()
                    leftMargin = marginLeft
                    topMargin = marginTop
                } ).also {
                    // 找到插入位置
                    val locView = children.firstOrNull { (it.getTag(R.id.mdr_dcr_level) as? Float ?: -1f) >= level }
                    // Keeps children sorted by level so that higher levels draw on top. With
                    // levels 1 and 3 present, level 2 is inserted at index 1; with no child at or
                    // above it, the index is -1, which appends. Untagged children read as -1 and
                    // are never chosen.
                    val loc = indexOfChild(locView)

                    Timber.d("DcrImageryView:: level: $level locView:$locView, index: $loc ${locView?.getTag(R.id.mdr_dcr_level)}")
                    Timber.d("DcrImageryView:: addView: ${locView?.let { indexOfChild(locView).coerceAtLeast(0) } ?: -1}, level: $level")

                    // Passing true skips the layout request that addView would make; the single
                    // requestLayout at the end of the pass covers all additions.
                    addViewInLayout(
                        png,
                        locView?.let { indexOfChild(locView).coerceAtLeast(0) } ?: -1,
                        it,
                        true
                    )
                }
                pngView[level] = png
                // 绑定
                bindElement(element, png, wx) {
                    requestUpdate()
                }
            } else { // 检查是否改变
                val bufElement = child.getTag(R.id.mdr_dcr_prop) as? ImageryElementBean
                // Only a changed image URL triggers a rebind; a new size or offset with the same
                // image keeps the old layout params.
                if (bufElement?.img != element.img) { // 替换图片
                    child.setTag(R.id.mdr_dcr_prop, element)
                    bindElement(element, child, wx) {
                        if (it) {
                            // The new size and margins are applied only after a successful load,
                            // so the old image keeps its frame until then.
                            post {
                                val lp = child.layoutParams as LayoutParams
                                lp.width = wx.toInt()
                                lp.height = wy.toInt()
                                lp.leftMargin = (cx + element.offsetX * ratio - wx / 2).toInt()
                                lp.topMargin = (cy + element.offsetY * ratio - wy / 2).toInt()
                                child.setLayoutParams(lp)
                                requestLayout()
                                invalidate()
                            }
                        }
                        requestUpdate()
                    }
                }
            }
        }

        // 对比层级，移除不存在的元素
        val differentMap = pngView.filterNot { (level, _) -> layoutElements.containsKey(level) }
        if (differentMap.isNotEmpty()) {
            // Views whose level left the current set are removed, except those bound to a type 6
            // element, which stay and are hidden by the step below; a view with no element tag is
            // removed.
            differentMap.forEach { level, v ->

                val bufElement = v.getTag(R.id.mdr_dcr_prop) as? ImageryElementBean
                if (bufElement?.type != 6) {
                    pngView.remove(level)
                    removeViewInLayout(v)
                }
            }
        }

        // Only the first type 6 child is toggled; INVISIBLE also drops it from updateAlpha's
        // completeness check.
        for (cIndex in 0 until childCount) {

            val child = getChildAt(cIndex)
            val bufElement = child.getTag(R.id.mdr_dcr_prop) as? ImageryElementBean
            if (bufElement?.type == 6) {
                child.visibility = if (maskMode) INVISIBLE else VISIBLE
                break
            }

        }

        requestLayout()
        invalidate()
        requestUpdate()
    }

    private fun fillElementSet(list: List<ImageryElementBean>?) {
        // Cleared first, so levels absent from the list or filtered out by the mode drop out.
        elementSet.clear()

        list?.filter {
            getImageryType().contains(it.type)
        }?.forEach { element ->
            elementSet[element.level] = element
        }
    }

    private fun downloadElement(element: ImageryElementBean, size: Float) {
        val img = element.img ?: return
        val cacheKey = ImageCacheHelper.keyFromUrl(URL(img))

        val cache = DcrImageryView.BitmapCacheHolder.bitmapCache[img] as? WeakReference<Bitmap>
        if (cache?.get() == null && !ImageCacheHelper.hasFile(cacheKey)) {
            val aty = context as? FragmentActivity ?: return
            // Downloads only when the context is a FragmentActivity that is at least STARTED.
            if (aty.lifecycle.currentState > Lifecycle.State.CREATED) {
                // Requests the displayed width scaled by cacheRadio, so a 600 px element with
                // cacheRadio 0.9 passes 540 to resizeImageUrl.
                downloadFile(
                    aty, img.resizeImageUrl(
                        (size * cacheRadio).toInt()
                    )
                ) { success, file ->
                    if (success) {
                        // Any decode or save failure is swallowed; the element still loads through
                        // bindElement's own path.
                        threadPoolExecutor.execute {
                            try {
                                decodeFile(cacheKey, file!!)
                                ImageCacheHelper.saveFile(file, element.img!!)
                            } catch (e: Exception) {
                                // 解码或保存失败时忽略
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 获取缓存的图片
     */
    private fun bindCachedImage(
        imageUrl: String,
        view: ImageView,
        progressCallback: ((Boolean) -> Unit)?,
        loadFromNet: () -> Unit
    ): Boolean {
        // Returns true when the memory or file cache can serve the URL, which tells bindElement
        // not to start a network load; the image itself may arrive later through post.
        val cacheKey = ImageCacheHelper.keyFromString(imageUrl)

        val map = DcrImageryView.BitmapCacheHolder.bitmapCache
        val cache = map[cacheKey] as? WeakReference<Bitmap>
        val cachedBitmap = cache?.get()

        when {
            cachedBitmap != null -> {
                view.setImageBitmap(cachedBitmap)
                progressCallback?.invoke(true)
            }
            ImageCacheHelper.hasFile(cacheKey) -> {
                threadPoolExecutor.execute {
                    try {
                        val bitmap = ImageCacheHelper.getFile(cacheKey)?.let {
                            decodeFile(cacheKey, it)
                        }

                        if (bitmap != null) {
                            // Decoding happens off the main thread, and the bitmap is handed back
                            // to the view through post, where the progress callback then runs.
                            post {
                                view.setImageBitmap(bitmap)
                                progressCallback?.invoke(true)
                            }
                        } else {
                            // A missing or undecodable file falls back to the network.
                            post { loadFromNet() }
                        }
                    } catch (e: Exception) {
                        // Runs on the pool thread, not through post.
                        progressCallback?.invoke(false)
                    }
                }
            }
        }

        val cacheBitmap = DcrImageryView.BitmapCacheHolder.bitmapCache[cacheKey] as? WeakReference<Bitmap>

        // Rechecked after the branches, so a file hit returns true even while its bitmap is still
        // decoding.
        return cacheBitmap?.get() != null || ImageCacheHelper.hasFile(cacheKey)
    }

    /**
     * 解码文件并放入位图缓存
     */
    private fun decodeFile(cacheKey: String, file: File): Bitmap? {
        // A null decode result is not cached; the WeakReference lets the bitmap be collected once
        // no view holds it.
        return FileInputStream(file).use { BitmapFactory.decodeStream(it) }?.also {
            DcrImageryView.BitmapCacheHolder.bitmapCache[cacheKey] = WeakReference(it)
        }
    }

    /**
     * 绑定元素
     */
    private fun bindElement(
        bean: ImageryElementBean,
        view: ImageView,
        size: Float,
        fromNet: Boolean = false,
        onEnd: ((Boolean) -> Unit)? = null
    ) {
        // Started before the cache lookup, so even when the lookup misses, the caches still fill
        // for later binds.
        downloadElement(bean, size)

        val imageUrl = bean.img ?: ""

        // fromNet is set on the fallback call, which stops it from looping back into the file
        // cache.
        if (!fromNet && bindCachedImage(imageUrl, view, onEnd) { bindElement(bean, view, size, true, onEnd) }) {
            return
        }

        val buf = onEnd?.let {
            CaptureImageryView.LoadProgressCallback(onEnd)
        }

        // Reusing the current drawable as placeholder avoids a blank frame while an image is
        // replaced; only a view with no drawable gets a transparent placeholder.
        val des = view.drawable

        view.loadImageFull(
            url = bean.img.resizeImageUrl(size.toInt()),
            placeholder = if (des == null) android.R.color.transparent else null,
            placeDrawable = des,
            onProgress = buf
        )
    }

    private val checkRunnable = Runnable {
        updateAlpha()
    }

    /**
     * Removing the pending runnable first makes a burst of bind callbacks lead to one updateAlpha
     * call, 10 ms after the last.
     */
    private fun requestUpdate() {
        removeCallbacks(checkRunnable)
        postDelayed(checkRunnable, 10)
    }

    // 根据模式选择要显示的元素类型
    private fun getImageryType() = if (maskMode) {
        maskType
    } else {
        faceType
    }

    /**
     * 可见元素全部加载完成后才显示视图，面具模式下隐藏 type 6 的元素
     */
    private fun updateAlpha() {
        var isAllFinish = true
        for (cIndex in 0 until childCount) {
            val child = getChildAt(cIndex)
            val level = child.getTag(R.id.mdr_dcr_level)
            if (level is Float && child is ImageView && child.visibility == VISIBLE) {
                // A null drawable or a ColorDrawable placeholder counts as not loaded; hidden
                // children and children without a level tag are not checked.
                val imgHolder = child.drawable != null && child.drawable !is ColorDrawable
                if (!imgHolder) {
                    isAllFinish = false
                    // The loop stops at the first unloaded child, so later children keep their
                    // previous alpha in this pass.
                    break
                }
            }

            val bufElement = child.getTag(R.id.mdr_dcr_prop) as? ImageryElementBean

            child.alpha = if (maskMode) {
                if (bufElement?.type == 6) 0f else 1f
            } else {
                1f
            }
        }

        // The whole view stays at alpha 0 until every checked child has an image.
        alpha = if (isAllFinish) {
            1f
        } else {
            0f
        }
    }

    /**
     * 延迟执行元素布局
     */
    private fun scheduleLayout(delay: Long) {
        // Clearing the flag before posting means repeated calls before the pass runs post it only
        // once.
        if (shouldLayout && measuredWidth != 0) {
            Timber.d("DcrImageryView: layoutDcrProp::start $childCount")
            shouldLayout = false
            postDelayed({
                layoutElements()
            }, delay)
        }
    }

    fun changeMode(mask: Boolean) {
        Timber.d("DcrImageryView:changeMode --$mask")
        maskMode = mask
        // Reuses allElements and reruns the layout with the other type set.
        shouldLayout = true
        scheduleLayout(0L)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        ratio = h * 1.0f / SIMPLE_HEIGHT
        // With cacheSize 1296 and h 1440, cacheRadio is 0.9.
        cacheRadio = cacheSize / h
        Timber.d("DcrImageryView: onSizeChanged::start $childCount")
        if (w > 0 && h > 0) {
            // Starts a pass only for a non-empty size, and only if one is pending.
            scheduleLayout(50L)
        }
    }

    /** The elements, shown in mask mode when [mask] holds. */
    fun setElements(list: List<ImageryElementBean>?, mask: Boolean) {
        // Sets the mode before delegating, so the pass filters with it.
        maskMode = mask
        setElements(list)
    }

    /**
     * 单独的加载方法，记录所有的ImageryElementBean
     */
    fun setElements(list: List<ImageryElementBean>?) {
        Timber.d("DcrImageryView: loadImagery::start $childCount")
        allElements.clear()
        // Copies the references into allElements, so later changes to the caller's list have no
        // effect until setElements is called again.
        list?.let { allElements.addAll(it) }
        shouldLayout = true
        scheduleLayout(0L)
    }
}
