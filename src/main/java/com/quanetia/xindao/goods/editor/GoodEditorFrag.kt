/*
 * A screen for composing a post with a title, body text, an optional single image and a tag chosen
 * on another screen. Each edit is pushed straight into GoodEditorVM, which is obtained from the
 * host activity rather than the fragment, and the submit button only calls submitGood on it.
 * Picking an image runs from openGallery2 through the picker callback into onPictureSelected. That
 * method checks limits, shows a preview at once, then compresses the file and measures it off the
 * main thread before handing a PhotoImage to the view model. Results coming back from the view
 * model (tag, target, blocked words, uploaded image, rejected image) are observed in initRootView.
 */
package com.quanetia.xindao.goods.editor

import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.quanetia.cookielib.livedata.Store
import com.quanetia.cookielib.makeInvisible
import com.quanetia.cookielib.makeVisible
import com.quanetia.cookielib.obtainViewModel
import com.quanetia.ui.withClick
import com.quanetia.util.ToastUtils
import com.quanetia.util.dpToPxRounded
import com.quanetia.util.hideSoftInput
import com.quanetia.xindao.entity.PhotoConfig
import com.quanetia.xindao.entity.PhotoImage
import com.quanetia.xindao.feature.base.dialog.BaseDialog
import com.quanetia.xindao.feature.base.ui.frag.ObservableFrag
import com.quanetia.xindao.feature.base.utils.onBackPressedSafely
import com.quanetia.xindao.goods.R
import com.quanetia.xindao.navigator.navigate
import com.quanetia.xindao.picselect.PicSelectConfig
import com.quanetia.xindao.picselect.applyPermissionInterceptor
import com.quanetia.xindao.picview.MdrPictureView
import com.quanetia.xindao.route.navigateFromFragment
import com.quanetia.xindao.route.util.appKodein
import com.ruffian.library.widget.RConstraintLayout
import id.zelory.compressor.Compressor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.kodein.di.instance
import timber.log.Timber
import java.io.File
import java.util.Locale

class GoodEditorFrag : ObservableFrag() {
    companion object {
        /**
         * 20 * 1024 * 1024 = 20,971,520 bytes; onPictureSelected refuses media whose reported size
         * is equal to or above this.
         */
        private const val LIMIT_SIZE = 20 * 1024 * 1024
        /**
         * Applied to width and height separately with >=, so a side of exactly 30000 pixels is
         * already refused.
         */
        private const val LIMIT_WIDTH = 30000
    }

    override val layoutId: Int
        get() = R.layout.mdr_goods_frag_editor

    private val viewModel by lazy { hostActivity.obtainViewModel(GoodEditorVM::class.java) }

    /**
     * Injected Store observed in initRootView; only its value 3 is treated specially, to pick the
     * hint colour.
     */
    private val timeDivision: Store<Int> by appKodein().instance(tag = "time_division")

    override fun onViewCreatedHook(view: View, savedInstanceState: Bundle?) {
        super.onViewCreatedHook(view, savedInstanceState)

        requireView().findViewById<ImageView>(R.id.back).withClick {
            // The click can arrive after the fragment is detached, so back is forwarded only while
            // it is still added.
            if (isAdded) {
                activity?.onBackPressedSafely()
            }
        }
        requireView().findViewById<ImageView>(R.id.submit).withClick {
            viewModel.submitGood()
        }

        requireView().findViewById<RConstraintLayout>(R.id.topic_select).withClick {
            // The keyboard is hidden before leaving for tag selection so it does not stay open
            // over the next screen.
            this.view?.findViewById<AppCompatEditText>(R.id.et_title)?.hideSoftInput()
            navigate(R.id.mdr_frag_editor, R.id.action_editor_to_tag)
        }

        requireView().findViewById<ImageView>(R.id.btn_pic).withClick {
            openGallery2()
        }

        requireView().findViewById<FrameLayout>(R.id.fl_pic_del).withClick {
            resetPicture()
        }

        // No debouncing: every edit sends the whole current text, so the view model always holds
        // the latest title.
        requireView().findViewById<AppCompatEditText>(R.id.et_title).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) {
                s?.let { viewModel.setTitle(it.toString()) }
            }
        })

        requireView().findViewById<EditText>(R.id.edit).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) {
                s?.let { viewModel.setContent(it.toString()) }
            }
        })
    }

    override fun onStop() {
        super.onStop()
        // The keyboard is hidden again whenever the screen stops, whatever caused it.
        view?.findViewById<AppCompatEditText>(R.id.et_title)?.hideSoftInput()
    }

    override fun initRootView(view: View, bundle: Bundle?) {
        super.initRootView(view, bundle)
        observeSync(viewModel.selectedTag) {
            requireView().findViewById<TextView>(R.id.topic_name).text = it
        }
        observeSync(viewModel.targetIsland) {
            // A null target still produces a title, with the literal text "null" after the prefix.
            requireView().findViewById<TextView>(R.id.tv_title).text = "发往${it?.name}"
        }

        // Value 3 selects one hint colour and any other value the other; the same colour goes to
        // all three inputs.
        observeSync(timeDivision) {
            if (it == 3) {
                val hintColor = Color.parseColor("#AAAAAA")
                requireView().findViewById<AppCompatEditText>(R.id.et_title).setHintTextColor(hintColor)
                requireView().findViewById<TextView>(R.id.topic_name).setHintTextColor(hintColor)
                requireView().findViewById<EditText>(R.id.edit).setHintTextColor(hintColor)
            } else {
                val hintColor = Color.parseColor("#cdffffff")
                requireView().findViewById<AppCompatEditText>(R.id.et_title).setHintTextColor(hintColor)
                requireView().findViewById<TextView>(R.id.topic_name).setHintTextColor(hintColor)
                requireView().findViewById<EditText>(R.id.edit).setHintTextColor(hintColor)
            }
        }

        // The pair carries the title first and the body second; the dialog writes them back into
        // the inputs on confirm.
        observeSync(viewModel.blockWords) {
            showBlockedDialog(it.first, it.second)
        }

        // The image is reloaded only for extreme aspect ratios. For example, 3000x1000 passes
        // because 3000 > 2500 and is drawn from its full rect into 193x136 dp. 1000x800 fails both
        // tests and keeps the preview set by showPicture.
        observeSync(viewModel.uploadImage) { pic ->
            if (pic.width > (pic.height.toFloat() * 2.5f) || pic.height > (pic.width.toFloat() * 2.5f)) {
                requireView().findViewById<MdrPictureView>(R.id.iv_picture).loadImage(
                    pic.pictureUrl.orEmpty(),
                    sourceRect = Rect(0, 0, pic.width, pic.height),
                    targetRect = Rect(0, 0, 193.dpToPxRounded(), 136.dpToPxRounded())
                )
            }
        }

        // The tips row shown here is hidden again by showPictureArea when a new picture is picked.
        observeSync(viewModel.picIllegal) {
            requireView().findViewById<LinearLayout>(R.id.ll_illegal_tips).visibility = View.VISIBLE
            showRejectedDialog()
        }
    }

    private fun showBlockedDialog(title: String?, words: String?) {
        BaseDialog(
            hostActivity,//上下文
            isHideCancel = true,
            title = "帖子中部分敏感内容被屏蔽",
            content = "心岛护卫队提示，投递不良帖子将遭到处罚",
            cancelStr = "检查一下内容",
            autoDismiss = true,
            onSubmit = {
                fillInputs(title, words)
            }
        ).show()
    }

    /**
     * Null parts are skipped; setText fires the text watchers, so the view model receives the
     * restored text too.
     */
    private fun fillInputs(title: String?, words: String?) {
        title?.let { requireView().findViewById<AppCompatEditText>(R.id.et_title).setText(it) }
        words?.let { requireView().findViewById<EditText>(R.id.edit).setText(it) }
    }

    /**
     * Undoes showPictureArea and showPicture, and also clears the view model's picture key so
     * submit no longer uses it.
     */
    private fun resetPicture() {
        requireView().findViewById<ConstraintLayout>(R.id.csl_picture).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.btn_pic).makeVisible()
        requireView().findViewById<MdrPictureView>(R.id.iv_picture).clearImage()
        viewModel.clearPictureKey()
    }

    private fun showPicture(imageUrl: String) {
        requireView().findViewById<MdrPictureView>(R.id.iv_picture).apply {
            if (imageUrl.startsWith("http")) {
                loadImage(imageUrl)
            } else {
                loadImage("file://$imageUrl")
            }
            withClick {
                // Tapping the preview opens the viewer with this single image and saving turned
                // off.
                navigateFromFragment("/picture_view/show_photo") {
                    withCharSequenceArray("extras_data", arrayOf(imageUrl))
                    withParcelable("extras_style", PhotoConfig(canSave = false))
                }
            }
        }
    }

    private fun showPictureArea() {
        requireView().findViewById<LinearLayout>(R.id.ll_illegal_tips).visibility = View.GONE
        requireView().findViewById<ConstraintLayout>(R.id.csl_picture).visibility = View.VISIBLE
        requireView().findViewById<ImageView>(R.id.btn_pic).makeInvisible()
    }

    private fun onPictureSelected(list: List<LocalMedia>?) {
        // Only the first item is used, which matches the picker's limit of one selection.
        if (list == null) return
        val media = list.firstOrNull() ?: return
        Timber.d("选择图片::${media.fileName}")

        if (media.size >= LIMIT_SIZE) {
            ToastUtils.showText("图片太大了，换一张吧")
            return
        }

        if (media.width >= LIMIT_WIDTH || media.height >= LIMIT_WIDTH) {
            ToastUtils.showText("图片太长啦")
            return
        }

        // launch does not wait, so showPictureArea and showPicture below run at once on the
        // calling thread. The preview therefore shows the original file while compression is still
        // in progress.
        lifecycleScope.launch(Dispatchers.IO) {
            Timber.d("compress: before ${media.width}")

            val compressedImage = try {
                val realPath = media.realPath
                // An empty path or a ".gif" ending (compared in lower case) skips compression and
                // uses the file unchanged.
                if (realPath.isNullOrEmpty() ||
                    realPath.lowercase(Locale.getDefault()).endsWith(".gif")
                ) {
                    File(realPath)
                } else {
                    Compressor.compress(requireContext(), File(media.realPath))
                }
            } catch (e: Exception) {
                Timber.e(e, "compress failed")
                withContext(Dispatchers.Main) {
                    if (view != null) {
                        ToastUtils.showText("图片处理失败，请重新选择")
                        resetPicture()
                    }
                }
                null
            }

            if (compressedImage != null && compressedImage.exists()) {
                val options = BitmapFactory.Options().apply {
                    // Bounds-only decoding fills outWidth and outHeight without allocating pixels,
                    // so the dimensions describe the compressed file.
                    inJustDecodeBounds = true
                    inSampleSize = 1 // 不缩放，只读尺寸
                }
                BitmapFactory.decodeFile(compressedImage.absolutePath, options)
                val width = options.outWidth
                val height = options.outHeight
                Timber.d("compress: after $width")
                val compressedUri = Uri.fromFile(compressedImage)

                // type drops the "image/" prefix, so "image/jpeg" becomes "jpeg"; source keeps the
                // path of the original, uncompressed file.
                val uploadImage = PhotoImage(
                    uri = compressedUri,
                    fileName = compressedImage.name,
                    path = compressedImage.absolutePath,
                    type = media.mimeType.replace("image/", ""),
                    width = width,
                    height = height,
                    source = media.realPath
                )

                // The flag uses the original dimensions, not the compressed ones. For example, a
                // 5000x3000 original gives true and 4096x4096 gives false. This call runs on the
                // IO dispatcher.
                viewModel.uploadImage(
                    uploadImage,
                    media.width > 4096 || media.height > 4096
                )
            }
        }
        showPictureArea()
        showPicture(media.realPath)
    }


    private fun openGallery2() {
        // Configures the picker for images only, GIFs included, with a camera tile and at most one
        // selection; cancelling does nothing.
        PictureSelector.create(this)
            .openGallery(SelectMimeType.ofImage())
            .applyPermissionInterceptor("在好物中发布图片", "在好物中发布拍照内容")
            .setImageEngine(PicSelectConfig.createImageEngine())
            .setMaxSelectNum(1)
            .isDisplayCamera(true)
            .isGif(true)
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia>?) {
                    onPictureSelected(result)
                }

                override fun onCancel() {}
            })
    }

    private fun showRejectedDialog() {
        // No dialog is shown if the fragment is no longer attached to an activity.
        activity?.let {
            BaseDialog(
                it,
                title = "图片被审核系统判定违规\n请删除并替换新图片",
                content = "系统可能存在误判情况，感谢您的宽容和谅解",
                isHideCancel = true,
            ).show()
        }
    }
}
