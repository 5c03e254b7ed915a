/*
 * Provides the shared behavior of editor screens: publishing the typed text, keeping the text in
 * sync with the view model, and picking, checking and compressing one image before upload.
 * Subclasses supply the view model and views, and onViewCreatedHook wires the submit button and a
 * text watcher to them. A submit tap goes through PublishClickAction, which may wait for a
 * friend-filter verdict in PublishCheckCallback before publish sends the content and records
 * tracking events. pickImage hands the picker result to handleSelectedMedia, which uploads the
 * file and then calls onImageReady. An activity-result delegate is installed in onCreate and
 * cleared in onDestroy.
 */
package com.quanetia.xindao.editor

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.core.app.ActivityCompat
import androidx.lifecycle.lifecycleScope
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.quanetia.cookielib.observeLiveData
import com.quanetia.loading.LoadingStatus
import com.quanetia.ui.onClick
import com.quanetia.util.ToastUtils
import com.quanetia.util.collapseBlankLines
import com.quanetia.util.hideKeyboard
import com.quanetia.xindao.editor.R
import com.quanetia.xindao.editor.topic.TopicTextEditorFragment
import com.quanetia.xindao.entity.PhotoImage
import com.quanetia.xindao.entity.mood.ContainerBean
import com.quanetia.xindao.entity.mood.safeBgColor
import com.quanetia.xindao.feature.base.dialog.BaseDialog
import com.quanetia.xindao.feature.base.dialog.SensitiveTipsDialog
import com.quanetia.xindao.feature.base.dialog.checkInputText
import com.quanetia.xindao.feature.base.ui.frag.BaseFrag
import com.quanetia.xindao.feature.image.loadImage
import com.quanetia.xindao.picselect.PicSelectConfig
import com.quanetia.xindao.picselect.applyPermissionInterceptor
import com.quanetia.xindao.route.util.trackEvent
import id.zelory.compressor.Compressor
import tracking.TrackEventIds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber
import java.io.File
import java.util.Locale

abstract class BaseEditorFrag : BaseFrag() {

    companion object {
        /**
         * An image whose width or height reaches this many pixels is rejected before compression.
         */
        private const val LIMIT_WIDTH = 30000
        /**
         * 20 MiB, or 20,971,520 bytes; a picked file of that size or larger is rejected.
         */
        private const val LIMIT_SIZE = 20 * 1024 * 1024
    }

    protected abstract val viewModel: EditorViewModel

    abstract val wallpaperView: ImageView

    abstract val editView: EditText

    abstract val submitBtn: View

    /**
     * Called on the main dispatcher with the local path of the compressed file, or of the
     * unchanged GIF, after uploadImage has been called.
     */
    abstract fun onImageReady(imageUrl: String)

    /**
     * The last applied background image, so updateWallpaper reloads only when it changes; it
     * starts as null.
     */
    private var mWallpaper: String? = null

    override fun onViewCreatedHook(view: View, savedInstanceState: Bundle?) {
        super.onViewCreatedHook(view, savedInstanceState)
        submitBtn.onClick(PublishClickAction(this))
        // A stored bean overwrites the text box, and a null bean or null content clears it; once
        // the watcher below is attached, this setText also pushes the same text back to the view
        // model.
        observeLiveData(this, viewModel.moodBeanStore) { bean ->
            val content = bean?.content ?: ""
            editView.setText(content)
        }
        editView.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                // Every change, including programmatic ones, updates the view model content and
                // runs checkInputText; the check is skipped while no activity is attached.
                override fun afterTextChanged(s: Editable?) {
                    s?.let {
                        viewModel.updateContent(s.toString())
                        activity?.let { act -> checkInputText(act, s.toString()) }
                    }
                }
            }
        )
    }

    /**
     * The submit click handler: it refuses to run while a publish is loading, cleans the text,
     * then either publishes at once or waits for the friend filter.
     */
    private class PublishClickAction(private val frag: BaseEditorFrag) : (View) -> Unit {
        override fun invoke(view: View) {
            frag.activity?.hideKeyboard()
            // While the loading status is SHOW a toast is shown and the tap is dropped, so
            // repeated taps cannot send duplicate publishes.
            if (frag.viewModel.loadingState.value?.status == LoadingStatus.SHOW){
                ToastUtils.showToast("发布进行中，请稍候哦")
                return
            }
            // The text is read from the view, not from the view model, and collapseBlankLines is
            // applied before both the filter check and publishing.
            val publishContent = frag.editView.text.toString().collapseBlankLines()
            if(frag.viewModel.isCheckFriend){
                val checkCallback = PublishCheckCallback(frag, publishContent)
                frag.viewModel.checkFriendFilter(publishContent, checkCallback)
            } else {
                publish(frag, publishContent)
            }
        }

        /**
         * Receives the filter verdict: true shows SensitiveTipsDialog and publishes nothing, while
         * false publishes the content captured at click time.
         */
        private class PublishCheckCallback(
            private val frag:BaseEditorFrag,
            private val publishContent: String
        ):(Boolean) -> Unit{
            override fun invoke(block: Boolean) {
               if(block){
                   frag.activity?.let {
                       SensitiveTipsDialog(it).show()
                   }
               } else {
                   publish(frag, publishContent)
               }
            }
        }

        companion object {
            /**
             * Sends the content first and then records events; a topic editor records one extra
             * event on top of the type-based one.
             */
            fun publish(frag: BaseEditorFrag, publishContent: String) {
                frag.viewModel.publish(publishContent)
                if (frag is TopicTextEditorFragment) {
                    // 点击发布话题接口
                    trackEvent(TrackEventIds.topicPublishEvent())
                }
                // 点击提交埋点
                when (frag.viewModel.moodBean.type) {
                    // Types 1 and 3 each have their own event id, and every other type falls to
                    // the default.
                    1 -> {
                        trackEvent("CZ0012")
                    }
                    3 -> {
                        trackEvent("CZ0024")
                    }
                    else -> {
                        trackEvent("CZ0013")
                    }
                }
            }
        }
    }

    /**
     * Opens the gallery for a single image, with the camera and GIFs allowed; cancelling does
     * nothing, and any result goes to handleSelectedMedia.
     */
    protected fun pickImage() {
        PictureSelector.create(this)
            .openGallery(SelectMimeType.ofImage())
            .applyPermissionInterceptor("在日记中发布图片", "在共鸣海中发布拍照内容")
            .setImageEngine(PicSelectConfig.imageEngine())
            .setMaxSelectNum(1) //最大图片选择数量
            .isDisplayCamera(true) // 是否显示拍照按钮
            .isGif(true) // 是否显示gif图片
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onCancel() {

                }

                override fun onResult(result: ArrayList<LocalMedia>?) {
                    handleSelectedMedia(result)
                }
            })
    }

    /**
     * Only the first item is used, and a null or empty result ends silently. Both checks use the
     * picker's reported values, so a 25 MB photo or a 1080×32000 screenshot is refused with a
     * toast before any file work.
     */
    private fun handleSelectedMedia(result: ArrayList<LocalMedia>?) {
        if (result == null) return
        val media = result.firstOrNull() ?: return
        Timber.d("选择图片::" + media.fileName)
        if (media.size >= LIMIT_SIZE) {
            ToastUtils.showToast("图片太大了，换一张吧")
            return
        }
        if (media.width >= LIMIT_WIDTH || media.height >= LIMIT_WIDTH) {
            ToastUtils.showToast("图片太长啦")
            return
        }
        lifecycleScope.launch {
            Timber.d("compress: before ${media.width}")
            // GIFs are kept as they are, other images get compressed
            val file = try {
                // Paths containing ".gif" in any letter case skip compression and are used as they
                // are, and an empty or missing path also skips it.
                if (!media.realPath.isNullOrEmpty() &&
                    !media.realPath!!.lowercase(Locale.getDefault()).contains(".gif")) {
                    Compressor.compress(requireContext(), File(media.realPath!!))
                } else media.realPath.let(::File)
            } catch (e: Exception) { null }
            if (file == null || !file.exists()) {
                ToastUtils.showToast("图片加载失败")
                return@launch
            }
            val options = BitmapFactory.Options().apply {
                // A bounds-only decode reads the width and height of the resulting file without
                // allocating pixel memory.
                inJustDecodeBounds = true
                inSampleSize = 1
            }
            BitmapFactory.decodeFile(file.absolutePath, options)
            val width = options.outWidth
            val height = options.outHeight
            Timber.d("compress: after $width")
            val uri = Uri.fromFile(file)
            val photoImage = PhotoImage(
                uri, file.name, file.absolutePath,
                media.mimeType.replace("image/", ""), width, height,
                media.realPath
            )
            // The flag uses the original picker dimensions, not the compressed ones, so a
            // 5000×3000 original passes true even if compression shrank it.
            viewModel.uploadImage(photoImage, media.width > 4096 || media.height > 4096)
            withContext(Dispatchers.Main) { onImageReady(file.absolutePath) }
        }
    }

    /**
     * For subclasses to show when an image fails review; nothing happens while no activity is
     * attached.
     */
    protected fun showRejectedDialog() {
        activity?.let {
            BaseDialog(
                it,
                cancelable = true,
                title = "图片被审核系统判定违规\n请删除并替换新图片",
                msg = "系统可能存在误判情况，感谢您的宽容和谅解",
                closeBtnVisibility = true
            ).show()
        }
    }

    /**
     * Compares bgImg with the last applied value, so repeated beans with the same image do not
     * reload; a null bean after a non-null one clears the image and applies the safe colour.
     */
    protected fun updateWallpaper(bean: ContainerBean?) {
        if (mWallpaper != bean?.bgImg) {
            mWallpaper = bean?.bgImg
            // Looks up R.id.iv_wallpaper directly rather than using wallpaperView, and requireView
            // throws if the fragment has no view.
            val ivWallpaper = requireView().findViewById<ImageView>(R.id.iv_wallpaper)
            ivWallpaper.setBackgroundColor(bean.safeBgColor())
            ivWallpaper.loadImage(bean?.bgImg, placeholder = 0)
        }
    }

    /**
     * The delegate is set on ActivityCompat itself, not on this fragment, so creating another such
     * fragment replaces it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Hand activity results back to this fragment
        ActivityCompat.setPermissionCompatDelegate(object : ActivityCompat.PermissionCompatDelegate {
            // Any activity result reaching this delegate is handed to this fragment, and returning
            // false lets the activity continue its normal dispatch to other receivers.
            override fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?): Boolean {
                onActivityResult(requestCode, resultCode, data)
                return false
            }

            override fun requestPermissions(
                activity: Activity,
                permissions: Array<out String?>,
                requestCode: Int
            ): Boolean {
                // Returning false leaves permission requests to the default ActivityCompat
                // handling.
                return false
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the delegate here stops activity results from reaching this fragment after it
        // is destroyed.
        ActivityCompat.setPermissionCompatDelegate(null)
    }

}
