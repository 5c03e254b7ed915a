/*
 * Post editor. JSON extras in the intent give PostEditorVM the target topic or island, and publish
 * type 10 also loads an existing post into the view model and the text box. The background
 * controller comes from a route-provided ViewControllerProvider, and the picture row redraws
 * whenever the view model's picList changes. Picking goes through the picture selector, whose
 * result becomes PhotoImage entries handed to uploadPhotos. Publishing trims the text, rejects
 * empty input and leaves the rest to the view model, whose publishSuccess event shows a toast and
 * closes the screen.
 */
package com.quanetia.xindao.post.editor

import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.quanetia.cookielib.observe
import com.quanetia.util.dpToPxRounded
import com.quanetia.util.ToastUtils
import com.quanetia.util.json.fromJson
import com.quanetia.xindao.entity.PhotoImage
import com.quanetia.xindao.entity.island.PostIslandBean
import com.quanetia.xindao.entity.island.PostsDetailBean
import com.quanetia.xindao.entity.topic.TopicBean
import com.quanetia.xindao.feature.base.ui.act.BaseActivity
import com.quanetia.xindao.feature.image.loadImage
import com.quanetia.xindao.picselect.PicSelectConfig
import com.quanetia.xindao.picselect.applyPermissionInterceptor
import com.quanetia.xindao.post.R
import com.quanetia.xindao.route.path.PostRoutes
import com.quanetia.xindao.route.path.PostRoutes.PostExtraKeys
import com.quanetia.xindao.route.router.base.ViewControllerProvider
import com.quanetia.xindao.route.router.base.provideController

/**
 * 帖子编辑 (route /post/editor): the post's text on the editor background ([EditorBgVC]), sent to
 * the island or topic given by [PostRoutes.openEditor], or an existing post edited ([PostRoutes.openEditPost]).
 */
@Route(path = "/post/editor")
class PostEditorAct : BaseActivity() {

    private val viewModel by lazy { getViewModel(PostEditorVM::class.java) }

    override val layoutId: Int
        get() = R.layout.mdr_post_act_editor

    override fun initView() {
        // topic and island are set before the edit branch, which may overwrite both from the
        // edited post.
        viewModel.topic = fromJson(intent.getStringExtra(PostExtraKeys.topicBeanKey), TopicBean::class.java)
        viewModel.island = fromJson(intent.getStringExtra(PostExtraKeys.islandBeanKey), PostIslandBean::class.java)
        val content = findViewById<EditText>(R.id.et_content)
        // type 10 edits the post given under editPost
        if (intent.getIntExtra(PostExtraKeys.publishTypeKey, 1) == 10) {
            val post = fromJson(intent.getStringExtra(PostExtraKeys.editPostKey), PostsDetailBean::class.java)
            // editPostOf returns early for a null post, which leaves the view model's target as
            // read from the extras.
            viewModel.editPostOf(post)
            content.setText(post?.content)
        }
        // The island's name takes precedence over the topic's. It is read after the edit branch,
        // so an edited post shows its own target.
        findViewById<TextView>(R.id.tv_target).text = viewModel.island?.name ?: viewModel.topic?.name
        (ARouter.getInstance().build(PostRoutes.vcBackgroundPath).navigation() as ViewControllerProvider)
            .provideController(this).attachTo(findViewById<FrameLayout>(R.id.fl_bg))
        findViewById<TextView>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_publish).setOnClickListener {
            // The text is trimmed first, so input of only spaces counts as empty, and the trimmed
            // text is what gets sent.
            val text = content.text.toString().trim()
            if (text.isEmpty()) {
                ToastUtils.showToast("写点什么吧")
            } else {
                viewModel.publish(text)
            }
        }
        findViewById<TextView>(R.id.tv_picture).setOnClickListener { pickPictures() }
        // the pictures picked, each shown from its file until its upload answers
        observe(viewModel.picList) { list ->
            val row = findViewById<LinearLayout>(R.id.ll_pictures)
            // The row is cleared and rebuilt on every change, and a null list leaves it empty.
            row.removeAllViews()
            // Each picture is a fixed 64 dp square, loaded from the picture's pictureUrl.
            list?.forEach { pic -> row.addView(ImageView(this).apply { loadImage(pic.picture.pictureUrl) }, dpToPxRounded(64), dpToPxRounded(64)) }
        }
        // The event's value is not read; any publishSuccess closes the editor.
        observe(viewModel.publishSuccess) {
            ToastUtils.showToast("发布成功")
            finish()
        }
    }

    /** The pictures picked last: the picker opens with them chosen, and its answer is the post's pictures. */
    private var picked = arrayListOf<LocalMedia>()

    private fun pickPictures() {
        // Images only, at most nine, with the camera tile shown and the last picked set
        // preselected, so the picker's answer is the whole new selection.
        PictureSelector.create(this).openGallery(SelectMimeType.ofImage())
            .applyPermissionInterceptor("在帖子中发布图片", "在帖子中发布拍照内容")
            .setImageEngine(PicSelectConfig.imageEngine())
            .setMaxSelectNum(9)
            .setSelectedData(picked)
            .isDisplayCamera(true)
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: java.util.ArrayList<LocalMedia>?) {
                    // A null result returns here and leaves both picked and the uploads unchanged.
                    picked = result ?: return
                    val photos = picked.map {
                        // realPath fills both path fields, and the MIME type minus its image/
                        // prefix gives the format (image/png gives png). The last argument hashes
                        // realPath joined with System.nanoTime(), so picking the same file twice
                        // almost always gives a different value.
                        PhotoImage(null, it.fileName, it.realPath, it.mimeType?.replace("image/", ""), it.width, it.height, it.realPath, "${it.realPath}_${System.nanoTime()}".hashCode())
                    }
                    // the upload starts from the picked pictures, which show until their answers come
                    viewModel.uploadPhotos(photos)
                }

                // Cancelling keeps the earlier selection and starts no upload.
                override fun onCancel() {}
            })
    }
}
