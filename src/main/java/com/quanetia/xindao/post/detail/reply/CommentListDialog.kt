/*
 * Shows one top-level comment and its replies in a dialog anchored to the bottom of the screen,
 * where the user can like, reply to, report, take down, delete or block the authors of those
 * comments, and can attach one picture to a reply. The dialog reads the comment from its arguments
 * into CommentListVM, then reacts to that view model's live events (scroll targets, reply targets,
 * deletions, picture requests) by scrolling the list or opening the shared reply dialog. Two
 * activity-scoped view models are shared with the host screen: PostDetailVM supplies the post
 * content used in every publish body, and CommentVM gates reply attempts through checkCanComment
 * and receives deletions. Picture replies go from the gallery picker through size checks,
 * background compression and upload.
 */
package com.quanetia.xindao.post.detail.reply

import android.app.Dialog
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.launcher.ARouter
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.quanetia.cookielib.observe
import com.quanetia.cookielib.postDelay
import com.quanetia.cookielib.superViewModel
import com.quanetia.cookielib.viewModel
import com.quanetia.ui.throttleClick
import com.quanetia.util.ToastUtils
import com.quanetia.util.json.toBean
import com.quanetia.xindao.entity.IBaseComment
import com.quanetia.xindao.entity.PhotoConfig
import com.quanetia.xindao.entity.PhotoImage
import com.quanetia.xindao.entity.island.PostCommentBean
import com.quanetia.xindao.entity.island.PublishCommentBody
import com.quanetia.xindao.feature.base.dialog.ActionDialog
import com.quanetia.xindao.feature.base.ui.dialog.BaseDialogFragment
import com.quanetia.xindao.feature.base.viewmodel.bindAdapter
import com.quanetia.xindao.feature.image.loadImage
import com.quanetia.xindao.picselect.PicSelectConfig
import com.quanetia.xindao.picselect.applyPermissionInterceptor
import com.quanetia.xindao.post.R
import com.quanetia.xindao.post.detail.CommentVM
import com.quanetia.xindao.post.detail.PostDetailVM
import com.quanetia.xindao.post.detail.comment.CommentMoreDialog
import com.quanetia.xindao.post.detail.comment.CommentReplyDialog
import com.quanetia.xindao.route.navigateForResult
import com.quanetia.xindao.route.path.ChatRouter
import com.quanetia.xindao.route.router.base.DialogFragmentProvider
import com.quanetia.xindao.route.router.base.ParentOwnerFactory
import com.quanetia.xindao.route.util.getUserInfo
import com.quanetia.xindao.route.util.trackEvent
import app.member.playLikeSolidAnimation
import app.viewcontroller.createHolderLayout
import id.zelory.compressor.Compressor
import java.io.File
import java.util.Locale
import kotlinx.android.synthetic.main.mdr_post_dialog_comment_list.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

class CommentListDialog : BaseDialogFragment() {

    companion object {
        /**
         * Picked images whose reported size is at or above 20 × 1024 × 1024 = 20,971,520 bytes are
         * refused before any compression.
         */
        private const val LIMIT_SIZE = 20 * 1024 * 1024
        /**
         * A picture is refused if either side is at or above this many pixels, so 1080 × 30000 is
         * rejected and 1080 × 29999 passes this check.
         */
        private const val LIMIT_WIDTH = 30000 // pix
    }

    /**
     * Resolved lazily from the activity, so the first access must come after the fragment is
     * attached or requireActivity throws.
     */
    private val baseVM by lazy {
        superViewModel<PostDetailVM>(requireActivity())
    }
    private val parentCommentVM by lazy {
        superViewModel<CommentVM>(requireActivity())
    }
    /**
     * Scoped to this dialog rather than the activity, so each opened dialog holds its own comment
     * detail, reply list and picked picture.
     */
    private val viewModel: CommentListVM by lazy { viewModel(CommentListVM::class.java) }

    /**
     * Added as the adapter header in onViewAttached, which is why data positions from
     * scrollToPosition are shifted by headerLayoutCount.
     */
    private val detailVC by lazy { CommentHeaderVC(this).createHolderLayout() }

    private val mAdapter by lazy {
        CommentReplyAdapter(baseVM)
    }

    /**
     * Draft text handed back by the reply dialog's first callback; it is passed again when a reply
     * target is chosen by tapping an item or by a scroll event.
     */
    private var textSaved: CharSequence? = null

    private val replyDialog by lazy {
        CommentReplyDialog(
            this,
            viewModel, {
                textSaved = it
            }, { text, parent, bean ->
                val content = baseVM.content
                // Publishing needs post content and a non-empty id for the shown comment, and if
                // either is missing the send is dropped without a message. A null bean sends a
                // level 2 reply to the shown comment, and a bean sends level 3 with replyId set to
                // that reply; both carry the picture key in viewModel.curPic.
                if (!content.isEmpty() && viewModel.commentDetail.value?.unique?.isNotEmpty() == true) {
                    if (bean == null) {
                        // 回复主评论
                        viewModel.postComment(
                            PublishCommentBody(
                                viewModel.commentDetail.value!!.unique,
                                text,
                                level = 2,
                                venueId = content.contentId,
                                pictureKey = viewModel.curPic
                            )
                        )
                    } else {
                        // 回复次评论
                        viewModel.postComment(
                            PublishCommentBody(
                                viewModel.commentDetail.value!!.unique,
                                text,
                                level = 3,
                                venueId = content.contentId,
                                replyId = bean.unique,
                                pictureKey = viewModel.curPic
                            )
                        )
                    }
                }
            })
    }

    /**
     *@Desc 页面方法
     */
    override fun onViewReady(view: View, saveInstanceState: Bundle?) {
        super.onViewReady(view, saveInstanceState)
        // Seeds commentDetail from the JSON string in the extras_arg argument; every later id
        // comparison in this dialog checks against its unique value.
        viewModel.commentDetail.update(arguments?.getString("extras_arg").toBean<PostCommentBean>())
        bindAdapter(viewModel, mAdapter)
        observe(viewModel.commentEvent) {
            rv_comment.scrollToPosition(0)
        }
        observe(viewModel.baseCommentChanged) {
            // When the change is to the shown comment itself, compared by unique id, the dialog
            // closes.
            if (it.unique == viewModel.commentDetail.value?.unique) {
                dismiss()
            }
        }
        observe(viewModel.replyComment) { comment ->
            if (parentCommentVM.checkCanComment()) {
                // A reply event for the shown comment opens an empty reply box; for any other
                // comment the box is addressed to that comment, without restoring textSaved.
                if (comment.unique == viewModel.commentDetail.value?.unique) {
                    replyDialog.resetReply("")
                } else {
                    replyDialog.setReplyTarget(viewModel.commentDetail.value, comment)
                }
            }
        }
        observe(viewModel.commentDetail) {
            tv_comment_like.text = it.likeCounter.toString()
            tv_comment_like.isSelected = it.liked
            iv_comment_like
                .setImageResource(if (it.liked) R.drawable.ic_like_red_new else R.drawable.ic_like_normal_new)

            // The animation plays only when change and liked are both set, and change is cleared
            // right after, so a later emission of the same liked comment does not replay it unless
            // change is set again.
            if (it.change && it.liked) {
                iv_comment_like.playLikeSolidAnimation()
            }
            it.change = false

        }
        observe(viewModel.scrollToPosition) {
            if (parentCommentVM.checkCanComment()) {
                // The scroll runs 100 ms later, and rv_comment is read with a safe call because
                // the view may be gone by then. The pair's first value is a data position, so with
                // one header, data position 3 scrolls to adapter position 4. If the second value
                // is true and a comment exists at that position, the reply box opens on it with
                // the saved draft.
                postDelay({
                    rv_comment?.scrollToPosition(it.first + mAdapter.headerLayoutCount)

                    val comment = mAdapter.commentAt(it.first)
                    if (it.second && comment != null) {
                        replyDialog.setReplyTarget(
                            viewModel.commentDetail.value,
                            comment,
                            textSaved
                        )
                    }
                }, 100)
            }
        }
        observe(viewModel.delCommentEvent) {
            // Deletions made here are also passed to the activity-scoped CommentVM through
            // removeComment.
            parentCommentVM.removeComment(it)
        }
        observe(viewModel.onSelectClick) {
            openPictureSelector()
        }

        // Loads replies using the extras_data string and the extras_style flag; both are null only
        // when the dialog has no arguments.
        viewModel.reloadWithComment(arguments?.getString("extras_data"),
            arguments?.getBoolean("extras_style"))
        iv_avatar.loadImage(getUserInfo()?.headImg)
    }

    override fun onViewAttached(view: View, saveInstanceState: Bundle?) {
        super.onViewAttached(view, saveInstanceState)
        // dismissAllowingStateLoss lets the close button work after the state has been saved,
        // where plain dismiss would throw.
        iv_close.setOnClickListener {
            dismissAllowingStateLoss()
        }
        tv_publish_comment.throttleClick {
            if (parentCommentVM.checkCanComment()) {
                // Opens the reply box through resetReply with the current user's nick name, or an
                // empty string when no user info is available.
                replyDialog.resetReply(getUserInfo()?.nickName ?: "")
            }
        }

        ll_comment_like.throttleClick {
            viewModel.likeBaseComment()
        }

        mAdapter.apply {
            isUseEmpty = true
            addHeaderView(detailVC)
            rv_comment.adapter = this

            // Registers the three child view ids that the child click listener below branches on.
            addChildClickViewIds(R.id.ll_like, R.id.iv_item_header, R.id.pic_comment)
            // Positions whose item is missing or is not an IBaseComment are ignored, here and in
            // the other two listeners.
            setOnItemChildClickListener { adapter, view, position ->
                val comment = adapter.getItemOrNull(position) as? IBaseComment
                    ?: return@setOnItemChildClickListener
                when (view.id) {
                    R.id.ll_like -> {
                        // The second argument comes from the current liked state: 2 when the
                        // comment is already liked, 1 otherwise.
                        viewModel.likeComment(
                            comment.unique,
                            if (comment.liked) 2 else 1
                        )
                        trackEvent("TZXQ0004")
                    }
                    R.id.iv_item_header -> {
                        ChatRouter.toUserInfo(comment.author?.uuid)
                        trackEvent("TZXQ0005")
                    }
                    R.id.pic_comment -> {
                        // Opens the photo viewer with a one-element array holding this comment's
                        // picture URL.
                        navigateForResult(activity, "/picture_view/show_photo") {
                            withCharSequenceArray(
                                "extras_data",
                                arrayOf(comment.picture!!.pictureUrl)
                            )
                        }
                    }
                }
            }

            setOnItemClickListener { adapter, view, position ->
                val comment = adapter.getItemOrNull(position) as? IBaseComment
                    ?: return@setOnItemClickListener
                // Tapping an item addresses the reply box to that comment and restores any saved
                // draft, but only when CommentVM allows commenting.
                if (parentCommentVM.checkCanComment()) {
                    replyDialog.setReplyTarget(viewModel.commentDetail.value, comment, textSaved)
                }
            }

            setOnItemLongClickListener { adapter, _, position ->
                val comment = adapter.getItemOrNull(position) as? IBaseComment
                    ?: return@setOnItemLongClickListener false
                // The long-press menu gets islandAmin and whether the current user's id equals the
                // post owner's uuid; returning true marks the long press as handled.
                CommentMoreDialog(
                    context = requireActivity(),
                    admin = islandAmin,
                    contentOwner = baseVM.content.userUuid == getUserInfo()?.id,
                    comment = comment, invalid = { rCom ->
                        val config = PhotoConfig(
                            id = rCom.unique!!,
                            type = if (baseVM.content.type == 3) {
                                7
                            } else {
                                4
                            },
                            nickName = rCom.author?.nickName,
                            content = rCom.textContent,
                            commentReply = (rCom.commentType ?: 0) > 1,
                            offshelf = islandAmin ?: 0
                        )
                        val path = "/mdr_report/dialog_offshelf"
                        val factory: ParentOwnerFactory? = if (path.isEmpty()) {
                            null
                        } else {
                            // The path is resolved through ARouter and cast to
                            // DialogFragmentProvider. The created dialog gets the PhotoConfig
                            // under extras_arg and style 3, and is shown only if it is a
                            // BaseDialogFragment.
                            ARouter.getInstance().build(path).navigation() as DialogFragmentProvider
                        }
                        (factory!!.create(requireActivity()) {
                            putParcelable("extras_arg", config)
                            putInt("extras_style", 3)
                        } as? BaseDialogFragment)?.show(requireActivity())
                    }, report = { rCom ->
                        val config = PhotoConfig(
                            id = rCom.unique!!,
                            type = 7,
                            nickName = rCom.author?.nickName,
                            content = rCom.textContent
                        )
                        val path = "/mdr_report/dialog"
                        val factory: ParentOwnerFactory? = if (path.isEmpty()) {
                            null
                        } else {
                            // Reporting builds a config with type fixed at 7 and no reply or
                            // take-down fields, then opens the report path with the same arguments
                            // as the take-down dialog.
                            ARouter.getInstance().build(path).navigation() as DialogFragmentProvider
                        }
                        (factory!!.create(requireActivity()) {
                            putParcelable("extras_arg", config)
                            putInt("extras_style", 3)
                        } as? BaseDialogFragment)?.show(requireActivity())
                    }, reply = { pCom ->
                        viewModel.replyComment.post(pCom)
                    }, delete = { dCom ->
                        viewModel.delComment(dCom)
                    }, addBlackList = {
                        ActionDialog(requireActivity()) {
                            // Blocks the author of the long-pressed comment, which arrives here as
                            // it, from inside the ActionDialog callback.
                            viewModel.addBlackList(it.author?.uuid)
                        }.show()
                    }).show()
                true
            }
        }
    }

    override val layoutId: Int
        get() = R.layout.mdr_post_dialog_comment_list

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // A full-fill style with bottom gravity, a bottom animation and a 0.7 dim amount shows the
        // dialog as a bottom panel over a darkened screen.
        return Dialog(requireContext(), R.style.CustomFillDialog).apply {
            window?.apply {
                setWindowAnimations(R.style.BottomDialogAnim) // 添加动画
                setGravity(Gravity.BOTTOM) // 底部显示
                setDimAmount(0.7F)
            }
        }
    }

    /**
     * 提交图片
     */
    private fun parseSelectedImage(select: ArrayList<LocalMedia>?) {
        // Only the first picked item is used, and a null or empty list does nothing. The checks
        // run in the order size, dimensions, path, and the first one that fails shows a toast and
        // stops.
        select?.let {
            val media = it.firstOrNull() ?: return
            Timber.d("选择图片::${media.fileName}")
            if (media.size >= LIMIT_SIZE) {
                ToastUtils.showText("图片太大了，换一张吧")
                return
            }
            if (media.width >= LIMIT_WIDTH || media.height >= LIMIT_WIDTH) {
                ToastUtils.showText("图片太长啦")
                return
            }
            if (media.realPath.isNullOrEmpty()) {
                ToastUtils.showText("图片读取失败，换一张吧")
                return
            }
            // Compression and decoding run on the IO dispatcher inside the fragment's
            // lifecycleScope, so this work is cancelled when that lifecycle ends.
            lifecycleScope.launch(Dispatchers.IO) {
                Timber.d("compress: before ${media.width}")
                val realPath = media.realPath
                val file = try {
                    when {
                        realPath.isNullOrEmpty() -> File(realPath)
                        // Paths that do not contain .gif after lowercasing are compressed; GIF
                        // files are uploaded as they are.
                        !realPath.lowercase(Locale.getDefault()).contains(".gif") ->
                            Compressor.compress(requireActivity(), File(realPath))
                        else -> File(realPath)
                    }
                } catch (e: Exception) {
                    // Any compression failure ends the upload and shows a toast.
                    Timber.e(e)
                    withContext(Dispatchers.Main) {
                        ToastUtils.showText("图片处理失败，换一张吧")
                    }
                    return@launch
                }
                file?.takeIf { it.exists() }?.apply {
                    // With inJustDecodeBounds set, decodeFile reads only the image header and
                    // fills outWidth and outHeight for the file that will be uploaded, without
                    // allocating a bitmap.
                    val option = BitmapFactory.Options().apply {
                        inJustDecodeBounds = true
                        inSampleSize = 1
                    }
                    BitmapFactory.decodeFile(absolutePath, option)
                    Timber.d("compress: after ${option.outWidth}")
                    // The type strips the image/ prefix from the MIME type, so image/jpeg becomes
                    // jpeg, and source keeps the original path rather than the compressed file.
                    val photo = PhotoImage(
                        uri = Uri.fromFile(this),
                        fileName = name,
                        path = absolutePath,
                        type = media.mimeType.replace("image/", ""),
                        width = option.outWidth,
                        height = option.outHeight,
                        source = media.realPath
                    )
                    // The picture is marked selected on the main thread once compression has
                    // succeeded, before the upload starts.
                    withContext(Dispatchers.Main) {
                        viewModel.selectPhoto(media)
                    }
                    // The flag uses the original size before compression and is true only when a
                    // side exceeds 4096, so 5000 × 3000 passes true and 4096 × 4096 passes false.
                    viewModel.uploadPhoto(photo, media.width > 4096 || media.height > 4096)
                }
            }
        }
    }

    /**
     * 选择照片，最多1张
     */
    private fun openPictureSelector() {
        // Limits the gallery to one image, allows camera capture and GIFs, and gives the
        // permission interceptor two prompt texts; a cancel does nothing.
        PictureSelector
            .create(this)
            .openGallery(SelectMimeType.ofImage())
            .applyPermissionInterceptor("在评论中发布图片", "在评论中发布拍照内容")
            .setImageEngine(PicSelectConfig.getImageEngine())
            .setMaxSelectNum(1)
            .isDisplayCamera(true)
            .isGif(true)
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia>?) {
                    parseSelectedImage(result)
                }

                override fun onCancel() {
                }
            })
    }

    /**
     * Gives 1 when the current user's own islandAdmin is 1, and otherwise the post island's
     * islandAdmin, which is null when the island or its value is missing.
     */
    private val islandAmin: Int?
        get() = when {
            getUserInfo()?.islandAdmin == 1 -> 1
            else -> baseVM.content.island?.islandAdmin
        }

}
