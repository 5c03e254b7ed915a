/*
 * Drives the story-editor screen, where each paragraph of a travel story is a page in a ViewPager2
 * carousel with an optional picture. Page data lives in TravelEditorVM and flows back through
 * observers that refill the adapter, pagination, word-count hints and the insert button. Picking
 * an image sends it through size checks and compression to UploadImgVM, whose upload event writes
 * the picture into the matching page. Text goes to WordCheckVM before a page is inserted or the
 * user moves on, and its result may show a warning or replace the page text. The travelStore
 * observer casts the pager adapter, so the adapter must be set in onViewCreatedHook before the
 * store emits.
 */
package com.quanetia.xindao.travel.editor

import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.LinearInterpolator
import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.CompositePageTransformer
import androidx.viewpager2.widget.ViewPager2
import app.pager.CarouselPageTransformer as PagerTransformer
import collections.firstIndexedMatch
import com.chad.library.adapter.base.BaseQuickAdapter
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.quanetia.cookielib.makeGone
import com.quanetia.cookielib.makeVisible
import com.quanetia.cookielib.viewModelOf
import com.quanetia.storage.removeUser
import com.quanetia.ui.bindClick
import com.quanetia.ui.viewpager.setCurrentItemAnimated
import com.quanetia.util.ToastUtils
import com.quanetia.util.dpToPxRounded
import com.quanetia.util.hideSoftInput
import com.quanetia.xindao.entity.PhotoConfig
import com.quanetia.xindao.entity.PhotoImage
import com.quanetia.xindao.entity.topic.TopicBean
import com.quanetia.xindao.entity.travel.TravelGraphBean
import com.quanetia.xindao.feature.base.dialog.BaseDialog
import com.quanetia.xindao.feature.base.dialog.SensitiveTipsDialog
import com.quanetia.xindao.feature.base.ui.frag.ObservableFrag
import com.quanetia.xindao.feature.views.widgets.SoftInputConstraintLayout
import com.quanetia.xindao.navigator.findNavController
import com.quanetia.xindao.navigator.navigate
import com.quanetia.xindao.picselect.PicSelectConfig
import com.quanetia.xindao.picselect.applyPermissionInterceptor
import com.quanetia.xindao.route.navigateFromFragment
import com.quanetia.xindao.route.util.logEvent
import com.quanetia.xindao.travel.R
import com.quanetia.xindao.travel.editor.adapter.TravelGraphEditorAdapter as GraphEditorAdapter
import id.zelory.compressor.Compressor
import java.io.File
import java.util.Locale
import kotlinx.android.synthetic.main.mdr_travel_frag_editor.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import timber.log.Timber

class EditorTextFrag : ObservableFrag() {

    companion object {
        /**
         * Byte limit compared with LocalMedia.size: 20 * 1024 * 1024 = 20,971,520 bytes, so a file
         * of exactly that size is already rejected.
         */
        private const val LIMIT_SIZE = 1024 * 1024 * 20
        /**
         * Pixel limit applied to either side of the picked image; a 1080 x 30000 image is refused.
         */
        private const val LIMIT_WIDTH = 30000
    }

    private val viewModel by lazy {
        hostActivity.viewModelOf(TravelEditorVM::class.java)
    }
    private val pictureVM by lazy {
        hostActivity.viewModelOf(UploadImgVM::class.java)
    }
    private val wordVM by lazy {
        hostActivity.viewModelOf(WordCheckVM::class.java)
    }
    private val imageryVC by lazy {
        ImageryMoodVC(this)
    }
    /**
     * Converted height of 102 + 256 dp, passed as the page distance when the pager animates to a
     * page.
     */
    private val pageHeight by lazy {
        dpToPxRounded(102 + 256)
    }
    private val pageListener by lazy {
        PageChangeListener()
    }

    override val layoutId: Int
        get() = R.layout.mdr_travel_frag_editor

    private inner class PageChangeListener : ViewPager2.OnPageChangeCallback() {

        /**
         * Each settled page change is pushed into the view model, which drives pageIdx and so the
         * pagination label.
         */
        override fun onPageSelected(position: Int) {
            viewModel.selectPage(position)
        }
    }

    /**
     * Runs the sensitive-word check on the page currently held in curGraph; a null code is sent as
     * an empty string, and nothing is sent when no page is current.
     */
    private fun checkCurrentText() {
        viewModel.curGraph.value?.let {
            wordVM.checkGraph(it.code.orEmpty(), it.content)
        }
    }

    /**
     * Leaves the whole activity only when this editor is the current destination; otherwise
     * another destination is on top and is popped instead. A null activity makes the first test
     * false, so that case also navigates up.
     */
    private fun exitEditor() {
        if (activity?.isFinishing == false && findNavController().currentBackStackEntry?.destination?.id == R.id.mdr_frag_editor) {
            // A draft with content on the first page needs confirmation; both exit paths delete
            // the saved text key before finishing.
            if (viewModel.isFirstPageFilled()) { // 判断是否填写了文案
                BaseDialog(
                    requireContext(),
                    leftText = "取消",
                    rightText = "放弃",
                    content = "现在退出的话\n已经输入的内容会丢失哦",
                    rightAction = {
                        removeUser("travel_saved_text")
                        activity?.finish()
                    }
                ).show()
            } else {
                removeUser("travel_saved_text")
                activity?.finish()
            }
        } else {
            findNavController().navigateUp()
        }
    }

    private fun setupListeners() {
        // Keeps one page on each side bound, so the neighbours shown through the padding are
        // already laid out.
        vp_content.offscreenPageLimit = 1
        val transformer = CompositePageTransformer().apply {
            addTransformer(PagerTransformer())
        }
        vp_content.setPageTransformer(transformer)

        fl_imagery.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The listener removes itself so the padding is set once, on the first pass where
                // the heights are known.
                fl_imagery.viewTreeObserver.removeOnGlobalLayoutListener(this)
                adjustPagePadding()
            }
        })

        cls_content.setOnHeightChangeListener(object :
            SoftInputConstraintLayout.HeightChangeListener {
            override fun onHeightChanged(height: Int, statusBarVisible: Boolean, navBarVisible: Int) {
                // Only reacts when the status bar is hidden; the padding is recomputed 30 ms later
                // instead of inside the callback.
                if (!statusBarVisible) {
                    cls_content.postDelayed({ adjustPagePadding() }, 30)
                }
            }
        })
    }

    private fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // clipChildren is off, so neighbouring pages are visible and clickable; clicks on any page
        // but the current one are ignored, as are pages without a code.
        val curPage = viewModel.pageIdx.value ?: return
        if (position != curPage) return
        val item = adapter.getItem(position) as? TravelGraphBean ?: return
        val code = item.code ?: return
        when (view.id) {
            R.id.btn_pic -> openGallery()
            R.id.iv_picture -> navigateFromFragment("/picture_view/show_photo") {
                withCharSequenceArray(
                    "extras_data", arrayOf(item.picture?.pictureUrl)
                )
                withParcelable("extras_style", PhotoConfig(canSave = false))
            }
            // Removes the pending or finished upload keyed by this page's code; the view update
            // comes back through uploadEvent.
            R.id.fl_pic_del -> pictureVM.removeUpload(code)
        }
    }

    private fun handleSelectedImages(result: ArrayList<LocalMedia>?) {
        val selected = result ?: return
        // The selector allows one image, so only the first result is used.
        val media = selected.firstOrNull() ?: return
        Timber.d("选择图片::${media.fileName}")

        when {
            // The size check runs before the dimension check, so an image that is both too big and
            // too long shows only the size message.
            media.size >= LIMIT_SIZE -> {
                ToastUtils.showText("图片太大了，换一张吧")
            }
            media.width >= LIMIT_WIDTH || media.height >= LIMIT_WIDTH -> {
                ToastUtils.showText("图片太长啦")
            }
            else -> {
                // The page code is read before the coroutine starts, so the upload stays tied to
                // the page that was current when the image was picked.
                val code = viewModel.curGraph.value?.code ?: return

                lifecycleScope.launch(Dispatchers.IO) {
                    Timber.d("compress: before ${media.width}")
                    val compressedFile: File? = try {
                        media.realPath.takeUnless {
                            // GIFs and empty paths skip compression and use the original file; a
                            // null realPath makes the File constructor throw, which is caught and
                            // ends in the failure toast.
                            it.isNullOrEmpty() || it.lowercase(Locale.getDefault()).contains(".gif")
                        }?.let {
                            Compressor.compress(requireContext(), File(it))
                        } ?: File(media.realPath)
                    } catch (e: Exception) {
                        null
                    }

                    compressedFile?.takeIf { it.exists() }?.let { file ->
                        val options = BitmapFactory.Options().apply {
                            // Only the bounds are decoded, so width and height are read from the
                            // compressed file without allocating pixels; they can differ from the
                            // media's own size.
                            inJustDecodeBounds = true
                            inSampleSize = 1
                        }
                        BitmapFactory.decodeFile(file.absolutePath, options)
                        val width = options.outWidth
                        val height = options.outHeight
                        Timber.d("compress: after $width")

                        val photo = PhotoImage(
                            uri = Uri.fromFile(file),
                            fileName = file.name,
                            path = file.absolutePath,
                            type = media.mimeType.replace("image/", ""),
                            width = width,
                            height = height,
                            source = media.realPath,
                        )
                        pictureVM.uploadImage(code, photo)
                    } ?: ToastUtils.showText("图片加载失败")
                }
            }
        }
    }

    private fun openGallery() {
        PictureSelector.create(this)
            .openGallery(SelectMimeType.ofImage())
            .applyPermissionInterceptor("在共鸣海中发布图片", "在共鸣海中发布拍照内容")
            .setImageEngine(PicSelectConfig.imageEngine())
            .setMaxSelectNum(1)
            .isDisplayCamera(true)
            .isGif(true)
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia>?) {
                    handleSelectedImages(result)
                }

                override fun onCancel() {}
            })
    }

    /**
     * Builds a label such as 第 3/5 段 for pageIdx 2 with five pages: the page number in white at 15
     * dp, the total in white at 10 dp.
     */
    private fun updatePagination(pageIdx: Int) {
        val pgText = SpannableStringBuilder()
        pgText.append("第 ")
        var start = pgText.length
        pgText.append((pageIdx + 1).toString())
        pgText.setSpan(
            ForegroundColorSpan(Color.WHITE),
            start,
            pgText.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        pgText.setSpan(
            AbsoluteSizeSpan(15, true),
            start,
            pgText.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        start = pgText.length
        // A null or empty list still reports one page, giving 1/1 rather than 1/0.
        val totalPages = viewModel.travelBean?.list?.size?.coerceAtLeast(1) ?: 1
        pgText.append("/$totalPages")
        pgText.setSpan(
            ForegroundColorSpan(Color.WHITE),
            start,
            pgText.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        pgText.setSpan(
            AbsoluteSizeSpan(10, true),
            start,
            pgText.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        pgText.append(" 段")
        tv_pagination.text = pgText
    }

    /**
     * Pads the pager's inner RecyclerView so pages start below the imagery bar and leave room for
     * the 80 + 256 + 36 dp bottom area. For example, with a 2000 px pager, a 300 px bar and a
     * bottom area of 1116 px, the padding is 300 on top and 584 at the bottom.
     */
    private fun adjustPagePadding() {
        val vpHeight = vp_content.height
        val fixBarHeight = fl_imagery.height
        val bottomHeight = dpToPxRounded(80 + 256 + 36)
        val remainingHeight = vpHeight - fixBarHeight - bottomHeight

        // ViewPager2 holds its RecyclerView as the first child; the padding is skipped if that
        // cast fails.
        val recyclerView = vp_content.getChildAt(0) as? RecyclerView
        recyclerView?.let {
            it.setPadding(0, fixBarHeight, 0, remainingHeight)
            // Turning off clipping lets pages draw into the padding, which makes the carousel's
            // neighbouring pages visible.
            it.clipToPadding = false
            it.clipChildren = false
        }
    }

    override fun onViewCreatedHook(view: View, savedInstanceState: Bundle?) {
        super.onViewCreatedHook(view, savedInstanceState)

        fl_next.bindClick {
            // Moving on is blocked while checkContent fails; otherwise the current page is
            // word-checked before navigating to the tag step.
            if (!viewModel.checkContent()) {
                return@bindClick
            }
            view?.hideSoftInput()
            checkCurrentText()
            navigate(R.id.mdr_frag_editor, R.id.action_editor_to_tag)
        }

        fl_back.bindClick { exitEditor() }

        btn_insert.bindClick { btn ->
            when {
                // The button is selected while the current page has ten characters or fewer, as
                // set by the curGraph observer.
                btn.isSelected -> {
                    ToastUtils.showText("这段内容太少啦")
                }
                (viewModel.travelBean?.list?.size ?: 0) > 99 -> {
                    ToastUtils.showText("故事太长啦，只能到这里了")
                }
                else -> {
                    view?.hideSoftInput()
                    checkCurrentText()
                    // Marks the button selected at once so a second tap before the new page
                    // arrives shows the too-little-content toast.
                    btn.isSelected = true
                    viewModel.insertPage(vp_content.currentItem)
                    logEvent("GSBJQ0002")
                }
            }
        }

        btn_delete.bindClick {
            BaseDialog(
                hostActivity,
                leftText = "点错了",
                rightText = "删除",
                content = "要删除这一段内容吗？",
                rightAction = {
                    viewModel.removePage(vp_content.currentItem)
                    logEvent("GSBJQ0003")
                }
            ).show()
        }

        setupListeners()
        imageryVC.attachTo(fl_imagery)
        vp_content.registerOnPageChangeCallback(pageListener)

        val adapter = GraphEditorAdapter(
            viewModel.travelBean?.storyTopic ?: TopicBean()
        )
        vp_content.adapter = adapter
        adapter.addChildClickViewIds(R.id.btn_pic, R.id.iv_picture, R.id.fl_pic_del)
        adapter.setOnItemChildClickListener { clickAdapter, view, position ->
            onItemChildClick(clickAdapter, view, position)
        }
        // Restores the saved page with a 200 ms animation, using pageHeight as the page distance.
        vp_content.setCurrentItemAnimated(viewModel.pageIdx.value ?: 0, 200, pagePxWidth = pageHeight)
    }

    override fun onDestroyView() {
        // pageListener is created once per fragment instance, so it is unregistered with the view
        // to avoid keeping the old pager.
        vp_content.unregisterOnPageChangeCallback(pageListener)
        super.onDestroyView()
    }

    override fun onSavedStateRestored(savedInstanceState: Bundle?) {
        super.onSavedStateRestored(savedInstanceState)
        // The callback is bound to this fragment's lifecycle, so the system back press goes
        // through exitEditor only while the fragment is started.
        requireActivity().onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    exitEditor()
                }
            }
        )
    }

    override fun initRootView(view: View, savedInstanceState: Bundle?) {
        super.initRootView(view, savedInstanceState)

        viewModel.travelStore.observeSync { travelBean ->
            val list = travelBean.list
            // This cast throws if the adapter has not been set yet.
            val adapter = vp_content.adapter as GraphEditorAdapter
            adapter.setList(list)
            // 只剩一页就不能删除了
            btn_delete.visibility = if ((travelBean.list?.size ?: 0) <= 1) View.GONE else View.VISIBLE
            tv_title.text = travelBean.storyTopic?.name
        }

        viewModel.hasNext.observeSync { hasNext ->
            btn_insert.text = if (hasNext) "插入段落" else "新一段"
        }

        viewModel.curGraph.observeSync { graph ->
            btn_insert.isSelected = (graph?.content?.length ?: 0) <= 10
            // Allows 120 units of text as measured by lineLength; at 130 the count is -10, both
            // labels turn selected and show the too-much text instead of a count.
            val count = 120 - (graph?.content?.let { it.lineLength() } ?: 0)
            tv_limit.isSelected = count < 0
            tv_keyboard.isSelected = count < 0
            if (count >= 0) {
                tv_limit.text = "还能输入${count}字"
                tv_keyboard.text = "还能输入${count}字"
            } else {
                tv_limit.text = "这段字数太多啦"
                tv_keyboard.text = "这段字数太多啦"
            }
        }

        viewModel.keyboard.observeSync { visible ->
            val keyboardHide = (cls_content.height - tv_limit.bottom) >= visible
            if (keyboardHide) {
                tv_keyboard.makeGone()
            } else {
                tv_keyboard.makeVisible()
                val layoutParams = tv_keyboard.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.bottomMargin = visible + dpToPxRounded(20)
                tv_keyboard.layoutParams = layoutParams
            }
        }

        viewModel.nextPage.observeSync { page ->
            vp_content.setCurrentItemAnimated(page, 360, interpolator = LinearInterpolator(), pagePxWidth = pageHeight)
        }

        pictureVM.uploadEvent.observeSync { code ->
            val bean = viewModel.travelBean
            // first is the index in the list and second the matching bean.
            val index = bean?.list?.firstIndexedMatch { it.code == code } ?: return@observeSync
            // Copies the uploaded picture from uploadMap into the page bean and refreshes only
            // that page; a null entry clears the picture.
            index.second.picture = pictureVM.uploadMap[code]?.picture
            vp_content.adapter?.notifyItemChanged(index.first)
        }

        wordVM.checkEvent.observeSync { code ->
            val currentBean = viewModel.travelBean?.list?.firstOrNull { bean ->
                bean.code == code
            } ?: return@observeSync
            val result = wordVM.checkResult[code] ?: return@observeSync
            // Results are applied only if the page text still equals the checked text, so a result
            // for text the user has since edited is dropped.
            if (currentBean.content == result.third) {
                when (result.first?:0) {
                    2 -> {
                        // Status 2 shows the warning dialog at most once per view model, guarded
                        // by isCheckFriend.
                        if (isAdded && !viewModel.isCheckFriend) {
                            viewModel.isCheckFriend = true
                            SensitiveTipsDialog(hostActivity).show()
                        }
                    }
                    3 -> {
                        // Status 3 replaces the page text with the returned content inside modify
                        // on travelStore, so the change goes through the store instead of only the
                        // bean.
                        viewModel.travelStore.modify {
                            currentBean.content = result.second
                        }
                    }
                }
            }
        }

        viewModel.pageIdx.observeSync { pageIndex ->
            updatePagination(pageIndex)
        }

        val currentPage = viewModel.pageIdx.value ?: 0
        // Page 0 needs no move; for later pages the pager is scrolled again after 120 ms,
        // smoothly, on the lifecycle scope so it stops when the fragment is destroyed.
        if (currentPage > 0) {
            lifecycleScope.launch {
                delay(120)
                vp_content.setCurrentItem(currentPage, true)
            }
        }
    }
}
