/*
 * Bottom-sheet editor for a group's blackboard pictures. It reads group info from the "extras_arg"
 * argument, hands it to EditBlackboardVM, and shows the VM's picture list twice: as a full-size
 * ViewPager2 and as a horizontal thumbnail strip whose header is an add tile. Gallery picks, drag
 * reordering, single and bulk deletes, retries and submit all call the view model. Its LiveData
 * (picList, selectedIndex, currentPage, submitResult) then drives every refresh of the pager,
 * strip, page label and buttons. onViewReady registers the subscriptions and then calls initGroup;
 * onViewAttached wires the views and listeners.
 */
package com.quanetia.xindao.groupware

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.luck.picture.lib.style.PictureSelectorStyle
import com.luck.picture.lib.style.SelectMainStyle
import com.quanetia.animator.shake
import com.quanetia.cookielib.createViewModel
import com.quanetia.cookielib.livedata.observer.ValueObserver
import com.quanetia.cookielib.makeGone
import com.quanetia.cookielib.makeInvisible
import com.quanetia.cookielib.makeVisible
import com.quanetia.cookielib.observeChange
import com.quanetia.cookielib.subscribe
import com.quanetia.ui.clicks
import com.quanetia.ui.isActive
import com.quanetia.util.ToastUtils
import com.quanetia.util.dipToPx
import com.quanetia.util.dpToPxRounded
import com.quanetia.util.json.gson
import com.quanetia.util.json.json
import com.quanetia.widgets.text.TextImageSizeView
import com.quanetia.widgets.text.ThinBoldTextView
import com.quanetia.xindao.entity.group.GroupInfoBean
import com.quanetia.xindao.entity.travel.UploadPicBean
import com.quanetia.xindao.im.chat.dialog.comfirm.ConfirmDialog
import com.quanetia.xindao.feature.base.ui.dialog.BaseBottomDialog
import com.quanetia.xindao.feature.base.ui.dialog.showDialog
import com.quanetia.xindao.feature.base.utils.dismissDialogSafely
import com.quanetia.xindao.feature.base.utils.screenWidth
import com.quanetia.xindao.feature.image.loadUri
import com.quanetia.xindao.feature.image.loadUrl
import com.quanetia.xindao.feature.image.toThumbUrl
import com.quanetia.xindao.feature.views.widgets.CommonRoundLayout
import com.quanetia.xindao.im.IMInitRouter
import com.quanetia.xindao.im.order.detail.AnonymousOrderDetailDialog
import com.quanetia.xindao.im.order.detail.AnonymousOrderDetailDialog2
import com.quanetia.xindao.picselect.PicSelectConfig
import com.quanetia.xindao.picselect.applyPermissionInterceptor
import com.quanetia.xindao.picview.MdrPictureView
import com.quanetia.xindao.route.router.base.SimpleDialogFragmentProvider
import com.ruffian.library.widget.RImageView
import com.ruffian.library.widget.RTextView
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BlackboardEditDialog : BaseBottomDialog() {

    companion object {
        /**
         * Pixel bound on either side of a picked image: filterPhotos drops any image whose width
         * or height is 30000 or more.
         */
        private const val LIMIT_WIDTH = 30000
        /**
         * Bound on LocalMedia.size, 20 × 1024 × 1024 = 20,971,520; filterPhotos drops a file at or
         * above it, so a 21 MB picture is removed with a toast.
         */
        private const val LIMIT_SIZE = 20 * 1024 * 1024
    }

    /**
     * Makes the dialog reachable through ARouter at "/groupware/editor"; the provider builds a
     * BlackboardEditDialog instance.
     */
    @Route(path = "/groupware/editor")
    class Provider : SimpleDialogFragmentProvider<BlackboardEditDialog>(BlackboardEditDialog::class.java)

    override val layoutId: Int
        get() = R.layout.mdr_groupware_dialog_edit

    private val viewModel: EditBlackboardVM by lazy { createViewModel(EditBlackboardVM::class.java) }
    private val picAdapter: PicAdapter by lazy { PicAdapter() }
    private val indicatorAdapter: IndicatorAdapter by lazy { IndicatorAdapter() }
    /**
     * The add tile, inflated against rc_indicator for its layout params but not attached; it
     * becomes the indicator adapter's header. It calls requireView, so it must not be touched
     * before the view exists.
     */
    private val picBottom: ViewGroup by lazy {
        layoutInflater.inflate(
            R.layout.mdr_groupware_item_photo,
            requireView().findViewById<RecyclerView>(R.id.rc_indicator),
            false
        ) as ViewGroup
    }
    /**
     * Reports each page the user swipes to back to the view model as the selected picture.
     */
    private val pageListener by lazy {
        object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                viewModel.selectPic(position)
            }
        }
    }
    /**
     * Allows left/right drags in the thumbnail strip with no swipe directions, so onSwiped is left
     * empty.
     */
    private val touchCallback by lazy {
        object : ItemTouchHelper.Callback() {
            override fun getMovementFlags(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder
            ): Int = makeMovementFlags(ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT, 0)

            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean {
                // Adapter positions include the add-tile header, so it is subtracted to get list
                // indices. Example: with one header, dragging position 3 onto 2 calls movePic(2,
                // 1).
                val from = viewHolder.bindingAdapterPosition - indicatorAdapter.headerLayoutCount
                val to = target.bindingAdapterPosition - indicatorAdapter.headerLayoutCount
                viewModel.movePic(from, to)
                // Returning true tells ItemTouchHelper the move was accepted, so the drag keeps
                // going from the new slot.
                return true
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            }
        }
    }
    private val itemTouchHelper by lazy { ItemTouchHelper(touchCallback) }

    /**
     * Ensures the sort guide is shown at most once per dialog instance.
     */
    private val guideShowed: AtomicBoolean by lazy { AtomicBoolean() }

    /**
     * Falls back to 0 while the view model has not published a selection yet.
     */
    private val selectedIdx: Int
        get() = viewModel.selectedIndex.value ?: 0

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        super.onViewReady(view, savedInstanceState)
        val extras = arguments?.getString("extras_arg")
        // A missing or malformed argument leaves bean null, either from the parse exception or
        // from a null result.
        val bean = try {
            gson().fromJson(extras, GroupInfoBean::class.java)
        } catch (e: Exception) {
            null
        }
        // Without group info the dialog only shows an error toast. It registers no subscriptions
        // and never calls initGroup.
        if (bean == null) {
            ToastUtils.showText("浮岛信息错误,请刷新后重试")
            return
        }
        // The argument is removed after a successful parse, so a later onViewReady on this
        // fragment takes the error path above.
        arguments?.remove("extras_arg")
        // The view model drives page changes, and the pager animates to the requested page.
        subscribe(viewModel.currentPage) { i ->
            requireView().findViewById<ViewPager2>(R.id.vp_pic).setCurrentItem(i, true)
        }
        // Only a true result acts: groups are synced, a toast is shown, the detail dialog opens if
        // this dialog is still active, and then this dialog dismisses itself.
        subscribe(viewModel.submitResult) {
            if (it) {
                val router: IMInitRouter? = if ("/im/feature_router".isEmpty()) {
                    null
                } else {
                    ARouter.getInstance().build("/im/feature_router")
                        .navigation() as IMInitRouter
                }
                router!!.syncGroups()
                ToastUtils.showText("编辑小黑板成功")
                if (isActive()) {
                    val groupInfoBean = viewModel.groupInfo.value
                    val args = Bundle()
                    args.putString("extras_arg", groupInfoBean.json())
                    // anonymous == 1 opens AnonymousOrderDetailDialog2; any other value, or a null
                    // group, opens AnonymousOrderDetailDialog. Both receive the group as JSON
                    // under "extras_arg".
                    if (groupInfoBean?.anonymous == 1) {
                        val xAnonymousOrderDetailDialog = AnonymousOrderDetailDialog2()
                        xAnonymousOrderDetailDialog.arguments = args
                        xAnonymousOrderDetailDialog.showDialog(hostActivity)
                    } else {
                        val xAnonymousOrderDetailDialog = AnonymousOrderDetailDialog()
                        xAnonymousOrderDetailDialog.arguments = args
                        xAnonymousOrderDetailDialog.showDialog(hostActivity)
                    }
                }
                dismissDialogSafely()
            }
        }
        // Each new list refills both adapters, toggles the empty placeholder and greys the
        // delete-all label when nothing is left.
        subscribe(viewModel.picList) { list ->
            val empty = list.isNullOrEmpty()
            requireView().findViewById<RImageView>(R.id.iv_empty).isVisible = empty
            picAdapter.setList(list)
            indicatorAdapter.setList(list)
            requireView().findViewById<ThinBoldTextView>(R.id.btn_delall).setTextColor(
                if (empty) 0xffaaaaaa.toInt() else 0xff328aff.toInt()
            )
            // Picks the add-tile icon from the 9-picture cap. Example: 7 pictures leaves 2, the
            // enabled icon; 9 leaves 0, the disabled one.
            val remain = 9 - (viewModel.picList.value?.size ?: 0)
            (picBottom.getChildAt(0) as ImageView)
                .setImageResource(if (remain > 0) R.drawable.ic_groupware_add else R.drawable.ic_groupware_add_disable)
            val page = requireView().findViewById<ViewPager2>(R.id.vp_pic).currentItem
            requireView().findViewById<RTextView>(R.id.tv_page).text =
                "${page + 1}/${list?.size ?: 0}"
            showSortGuide(list)
        }
        // A changed selection redraws the whole strip, because the ring and arrow of both the old
        // and the new thumbnail depend on selectedIdx.
        observeChange(viewModel.selectedIndex, object : ValueObserver<Int>() {
            override fun onValueChanged(old: Int?, current: Int) {
                if (old == null || old != current) {
                    indicatorAdapter.notifyDataSetChanged()
                }
                requireView().findViewById<RTextView>(R.id.tv_page).text =
                    "${current + 1}/${indicatorAdapter.data.size}"
            }
        })
        // Called last, so every subscription above is in place before the view model publishes the
        // group's pictures.
        viewModel.initGroup(bean)
    }

    override fun onViewAttached(view: View, savedInstanceState: Bundle?) {
        super.onViewAttached(view, savedInstanceState)
        requireView().findViewById<CommonRoundLayout>(R.id.crl_vp).apply {
            layoutParams = layoutParams.apply {
                // 16:9 box: the width from screenWidth() minus 26dp, times 9/16. Example:
                // 1080 px minus 78 px (26dp at density 3) is 1002, and 1002 / 16 * 9 = 563.6,
                // rounded to 564 px.
                height = ((screenWidth() - 26.dpToPxRounded) / 16f * 9).roundToInt()
            }
        }

        // Back closes the dialog without submitting.
        requireView().findViewById<TextImageSizeView>(R.id.btn_back).clicks {
            dismissDialogSafely()
        }

        requireView().findViewById<ViewPager2>(R.id.vp_pic).apply {
            adapter = picAdapter
            registerOnPageChangeCallback(pageListener)
        }

        picAdapter.addChildClickViewIds(R.id.ll_illegal)
        // Only the banner over a finished picture (stat 1) with a source reacts. A checkResult of
        // 0, the violation banner, does nothing; any other result re-uploads that one source.
        picAdapter.setOnItemChildClickListener { adapter, view, position ->
            val bean = adapter.getItem(position) as? UploadPicBean
                ?: return@setOnItemChildClickListener
            if (view.id == R.id.ll_illegal && bean.stat == 1 && bean.source != null) {
                val result = bean.picture.checkResult
                if (result == null || result != 0) {
                    viewModel.reupload(mutableListOf(bean.source!!))
                }
            }
        }

        // Attaches the drag callback to the strip before its adapter is set; both use the same
        // rc_indicator view.
        itemTouchHelper.attachToRecyclerView(requireView().findViewById<RecyclerView>(R.id.rc_indicator))

        requireView().findViewById<RecyclerView>(R.id.rc_indicator).adapter = indicatorAdapter
        indicatorAdapter.setOnItemClickListener { _, _, position ->
            viewModel.selectPic(position)
        }
        indicatorAdapter.addChildClickViewIds(R.id.iv_del)
        // The delete icon removes the picture at the reported position through the view model.
        indicatorAdapter.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.iv_del) {
                viewModel.removePic(position)
            }
        }
        // Tapping the add tile opens the gallery for at most the remaining slots. Example: 6
        // pictures lets the user pick 3; at 9 it only shows the limit toast.
        picBottom.clicks {
            val remain = 9 - (viewModel.picList.value?.size ?: 0)
            if (remain <= 0) {
                ToastUtils.showText("最多上传9张图片")
                return@clicks
            }
            PictureSelector.create(this@BlackboardEditDialog)
                .openGallery(SelectMimeType.ofImage())
                .applyPermissionInterceptor(
                    "在浮岛小黑板添加图片",
                    "在浮岛小黑板添加拍照内容"
                )
                .setImageEngine(PicSelectConfig.imageEngine())
                .setMaxSelectNum(remain)
                .setSelectorUIStyle(PictureSelectorStyle().apply {
                    selectMainStyle = SelectMainStyle().apply {
                        isSelectNumberStyle = true
                        isPreviewSelectNumberStyle = true
                        selectBackground = R.drawable.mdr_groupware_pic_selector
                        selectTextColor = 0xffffffff.toInt()
                    }
                })
                .isDisplayCamera(true)
                .isGif(true)
                .forResult(object : OnResultCallbackListener<LocalMedia> {
                    // A null result stays null through filterPhotos, and uploadPhotos then returns
                    // at once.
                    override fun onResult(result: java.util.ArrayList<LocalMedia>?) {
                        uploadPhotos(filterPhotos(result))
                    }

                    override fun onCancel() {
                        // do nothing
                    }
                })
        }
        requireView().findViewById<ThinBoldTextView>(R.id.btn_delall)
            .clicks {
                // Bulk delete asks for confirmation only while attached and only when there is at
                // least one picture; removeAll runs from the right button.
                if (isAdded) {
                    val pics = viewModel.picList.value
                    if (!pics.isNullOrEmpty()) {
                        ConfirmDialog(
                            hostActivity,
                            content = "确定删除全部图片吗？",
                            leftTxt = "点错了",
                            rightTxt = "删除",
                            cancelable = true,
                            onClickRight = {
                            viewModel.removeAll()
                        }).show()
                    }
                }
            }
        // Submitting is left to the view model; the outcome arrives through submitResult.
        requireView().findViewById<Button>(R.id.btn_submit).clicks {
            viewModel.submit()
        }

        // The add tile starts visible.
        picBottom.makeVisible()
        // The add tile sits as a horizontal header before the thumbnails.
        indicatorAdapter.addHeaderView(picBottom, orientation = LinearLayout.HORIZONTAL)
        // Keeps the header shown even while the picture list is empty.
        indicatorAdapter.headerWithEmptyEnable = true
        // Consumes long presses on the add tile.
        picBottom.setOnLongClickListener {
            true
        }
    }

    override fun onDestroyView() {
        // Unregisters the page callback before the base class tears the view down.
        requireView().findViewById<ViewPager2>(R.id.vp_pic)
            ?.unregisterOnPageChangeCallback(pageListener)
        super.onDestroyView()
    }

    /**
     * Shows an animated hint for reordering once at least two pictures have finished uploading
     * (stat 1). It hides the hint again after five seconds.
     */
    private fun showSortGuide(loadedList: List<UploadPicBean>?) {
        if (loadedList == null) {
            return
        }
        // Cheap early exit once the guide has been shown; the later getAndSet is the actual
        // one-time guard.
        if (guideShowed.get()) {
            return
        }
        val size = loadedList.filter { it.stat == 1 }.size
        if (size < 2) {
            return
        }
        // getAndSet flips the flag atomically, so only the first qualifying call reaches the
        // display code.
        if (guideShowed.getAndSet(true)) {
            return
        }
        requireView().findViewById<ImageView>(R.id.iv_guide_sort).makeVisible()
        requireView().findViewById<ImageView>(R.id.iv_guide_sort).shake(3f.dipToPx)
        // The coroutine uses the dialog's lifecycle scope; view?. skips hiding if the view is gone
        // by the time the delay ends.
        lifecycleScope.launch {
            delay(5000L)
            withContext(Dispatchers.Main) {
                view?.findViewById<ImageView>(R.id.iv_guide_sort)?.makeGone()
            }
        }
    }

    /**
     * Keeps only items under both limits and shows a toast for each item removed. Example: of
     * three picks, one 25 MB and one 32000 px tall, one survives and two toasts are shown.
     */
    private fun filterPhotos(photos: List<LocalMedia>?): ArrayList<LocalMedia>? {
        return photos?.fold(arrayListOf()) { result, item ->
            if (item.size >= LIMIT_SIZE) {
                ToastUtils.showText("部分图片太大,已去除")
            } else if (item.width >= LIMIT_WIDTH || item.height >= LIMIT_WIDTH) {
                ToastUtils.showText("部分图片太长,已去除")
            } else {
                result += item
            }
            result
        }
    }

    /**
     * The view model's addPhotos runs on the IO dispatcher inside the dialog's lifecycle scope.
     */
    private fun uploadPhotos(photos: List<LocalMedia>?) {
        if (photos == null) {
            return
        }
        lifecycleScope.launch(Dispatchers.IO) {
            viewModel.addPhotos(photos)
        }
    }

    /**
     * Full-size pages for the pager, each with an overlay for upload progress or check status.
     */
    private inner class PicAdapter : BaseQuickAdapter<UploadPicBean, BaseViewHolder>(
        R.layout.mdr_groupware_item_pic
    ) {
        override fun convert(holder: BaseViewHolder, item: UploadPicBean) {
            val imageView = holder.getView<MdrPictureView>(R.id.iv_pic)
                .apply {
                    setScaleType(ImageView.ScaleType.FIT_CENTER)
                }
            val url = item.picture.pictureUrl.orEmpty()
            if (url.startsWith("http")) {
                imageView.loadImage(url)
            } else {
                imageView.loadImage("file://$url")
            }
            val llIllegal = holder.getView<View>(R.id.ll_illegal)
            val tvFail = holder.getView<TextView>(R.id.tv_fail)
            val llUploading = holder.getView<View>(R.id.ll_uploading)
            // stat 0 means still uploading. Otherwise checkResult picks the overlay: 0 shows the
            // violation text, 1 shows none, and any other value, null included, shows the
            // upload-failed text.
            if (item.stat == 0) {
                llIllegal.makeGone()
                llUploading.makeVisible()
            } else {
                llUploading.makeGone()
                when (item.picture.checkResult) {
                    0 -> {
                        llIllegal.makeVisible()
                        tvFail.text = "图片可能存在违规，请重新上传"
                    }
                    1 -> {
                        llIllegal.makeGone()
                    }
                    else -> {
                        llIllegal.makeVisible()
                        tvFail.text = "图片上传失败"
                    }
                }
            }
        }
    }

    /**
     * Thumbnail strip items, each with a delete icon, a 1-based index, a selection ring and arrow,
     * and a short status label.
     */
    private inner class IndicatorAdapter : BaseQuickAdapter<UploadPicBean, BaseViewHolder>(
        R.layout.mdr_groupware_item_indicator
    ) {
        /**
         * Target size passed to toThumbUrl so remote thumbnails are requested at 40dp.
         */
        private val iconSize: Int by lazy { 40.dpToPxRounded }

        override fun convert(holder: BaseViewHolder, item: UploadPicBean) {
            holder.setVisible(R.id.iv_del, true)
            val imageView = holder.getView<ImageView>(R.id.iv_pic)
            val imageUrl = item.picture.pictureUrl.orEmpty()
            if (imageUrl.startsWith("http")) {
                imageView.loadUrl(imageUrl.toThumbUrl(iconSize))
            } else {
                imageView.loadUri(Uri.parse("file://$imageUrl"))
            }
            // position among the pictures, not counting the header
            val idx = holder.bindingAdapterPosition - headerLayoutCount
            // The ring and arrow mark the thumbnail whose list index equals the view model's
            // selection.
            holder.getView<View>(R.id.v_ring).isVisible = idx == selectedIdx
            holder.getView<View>(R.id.iv_arrow).isVisible = idx == selectedIdx
            holder.getView<TextView>(R.id.tv_idx).text = "${idx + 1}"
            val tvStat = holder.getView<TextView>(R.id.tv_stat)
            // Same status rules as the pager overlay: stat 0 shows the uploading label; otherwise
            // checkResult 0 shows the violation label, 1 hides it, and any other value shows the
            // failure label.
            if (item.stat == 0) {
                tvStat.makeVisible()
                tvStat.text = "正在上传"
            } else {
                when (item.picture.checkResult) {
                    0 -> {
                        tvStat.makeVisible()
                        tvStat.text = "存在违规"
                    }
                    1 -> {
                        tvStat.makeGone()
                    }
                    else -> {
                        tvStat.makeVisible()
                        tvStat.text = "上传失败"
                    }
                }
            }
        }
    }
}
