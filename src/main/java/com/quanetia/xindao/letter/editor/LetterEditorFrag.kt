/*
 * Runs the letter-writing screen: it reads the receiver id and an optional JSON user profile from
 * the host activity's intent, then wires the editor views to three view models that are scoped to
 * the activity. LiveData observers keep the header (avatar, nickname, mood, stamp, delivery time),
 * the picture preview and the upload overlay in sync with the view-model state. Click handlers
 * lead to chat, the reader, the stamp picker and the gallery. A cached draft is restored only when
 * it belongs to the same receiver and has text. Sending passes a length check and then a
 * confirmation dialog before viewModel.send().
 */
package com.quanetia.xindao.letter.editor

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import androidx.lifecycle.lifecycleScope
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.quanetia.cookielib.observe
import com.quanetia.cookielib.provideViewModel
import com.quanetia.storage.getUserClass
import com.quanetia.ui.clickWithTrigger
import com.quanetia.util.ToastUtils
import com.quanetia.util.dpToPxRounded
import com.quanetia.util.json.GsonHelper
import com.quanetia.xindao.entity.PhotoConfig
import com.quanetia.xindao.entity.PhotoImage
import com.quanetia.xindao.entity.letter.LetterCacheBody
import com.quanetia.xindao.entity.letter.StampDetail
import com.quanetia.xindao.entity.user.UserInfoBean
import com.quanetia.xindao.feature.base.dialog.BaseDialog
import com.quanetia.xindao.feature.base.dialog.showHelpIfSensitive
import com.quanetia.xindao.feature.base.ui.frag.BaseFrag
import com.quanetia.xindao.feature.base.utils.onBackPressedSafely
import com.quanetia.xindao.feature.image.loadAvatar
import com.quanetia.xindao.feature.image.loadImage
import com.quanetia.xindao.feature.views.popup.PopupTop
import com.quanetia.xindao.letter.R
import com.quanetia.xindao.letter.reader.LetterReaderNav
import com.quanetia.xindao.letter.utils.maxLength
import com.quanetia.xindao.letter.viewmodel.LetterEditorVM
import com.quanetia.xindao.letter.viewmodel.LetterListVM
import com.quanetia.xindao.letter.viewmodel.StampPickerVM
import com.quanetia.xindao.picselect.PicSelectConfig
import com.quanetia.xindao.picselect.applyPermissionInterceptor
import com.quanetia.xindao.route.navigateFromFragment
import com.quanetia.xindao.route.path.ChatRouter
import com.quanetia.xindao.route.util.getUserInfo
import com.quanetia.xindao.route.util.logEvent
import id.zelory.compressor.Compressor
import java.io.File
import java.util.Locale
import kotlinx.android.synthetic.main.mdr_letter_frag_editor.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * 书信编辑器
 */
class LetterEditorFrag : BaseFrag() {

    /**
     * Obtained from the host activity rather than the fragment, so other screens of the same
     * activity that ask for LetterEditorVM get this same instance.
     */
    private val viewModel by lazy {
        hostActivity.provideViewModel(LetterEditorVM::class.java)
    }

    private val pickerVM by lazy {
        hostActivity.provideViewModel(StampPickerVM::class.java)
    }

    /**
     * setParams runs once, on the first lazy access (contactVM.initData() in initRootView), using
     * the same "extras_arg" receiver id that parseArguments reads.
     */
    private val contactVM by lazy {
        hostActivity.provideViewModel(LetterListVM::class.java).apply {
            setParams(
                tp = 4,
                uuid = activity?.intent?.getStringExtra("extras_arg"),
                letterType = 1
            )
        }
    }

    override val layoutId: Int
        get() = R.layout.mdr_letter_frag_editor

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before any view exists, so the view model already holds the receiver and user info
        // when the observers are attached in initRootView.
        parseArguments()
    }

    private fun parseArguments() {
        val url = activity?.intent?.getStringExtra("extras_arg")
        val data = activity?.intent?.getStringExtra("extras_data")
        // Malformed JSON is swallowed and becomes null, so userInfo is simply not set and the
        // screen goes on without a profile.
        data?.takeIf { it.isNotEmpty() }?.let {
            try {
                GsonHelper.fromJson(it, UserInfoBean::class.java)
            } catch (e: Exception) {
                null
            }?.let { user ->
                viewModel.setUserInfo(user)
            }
        }
        // The toast and back navigation do not stop this method; a non-null empty id still reaches
        // setReceiver below.
        if (url.isNullOrEmpty()) {
            /* 未选择好友 */
            ToastUtils.showText("请选择岛友后写信")
            activity?.onBackPressedSafely()
        }
        if (url != null) {
            viewModel.setReceiver(url)
        }
    }

    override fun initRootView(rootView: View, savedInstanceState: Bundle?) {
        // The tips strip stays visible until showPicArea hides it when a picture area is shown
        // again.
        observe(viewModel.illegalTips) {
            ll_illegal_tips.isVisible = true
            showImageRejectDialog()
        }
        observe(viewModel.uploading) {
            fl_uploading.isVisible = it
        }
        // An image is treated as extreme when one side is more than 2.5 times the other; for
        // example 1000×300 gives 1000 > 750, so it loads with the full source rect mapped to a
        // 193×136 dp target.
        observe(viewModel.pictureEntity) { entity ->
            if (entity.width > entity.height * 2.5f || entity.height > entity.width * 2.5f) {
                //最大宽高 193，136
                iv_picture
                    .loadImage(
                        entity.pictureUrl.orEmpty(),
                        sourceRect = Rect(0, 0, entity.width, entity.height),
                        targetRect = Rect(0, 0, dpToPxRounded(193), dpToPxRounded(136))
                    )
            } else {
                iv_picture.loadImage(entity.pictureUrl.orEmpty())
            }
        }
        observe(viewModel.pictureUrl) {
            // Only a non-null first element of the pair triggers the dialog, and that string is
            // what the "check content" button puts back into the editor.
            it.first?.let { url ->
                showSensitiveTip(url)
            }
        }
        // The gallery button is offered only for a non-anonymous conversation with a friend.
        observe(viewModel.userInfo) {
            //判断是否好友
            iv_picture_selector.isVisible = !viewModel.isAnonymous() && it.isFriend
            viewModel.setAlias(it.aliasUser == 1)
            iv_header_avatar.loadAvatar(it.imageryHeadImg)
            tv_header_nickname.text = it.nickName
            if (it.aliasUser != 1) {
                val emoji = it.latestMoodTag?.icon
                ll_btn_latest_mood.isVisible = !TextUtils.isEmpty(emoji)
                if (!TextUtils.isEmpty(emoji)) {
                    iv_latest_mood.loadImage(emoji!!)
                }
            } else {
                ll_btn_latest_mood.isVisible = false
                // An alias receiver forces sendState to (false, 1) and preselects the fixed stamp
                // with id "11", which the stamp observer below renders with the local drawable.
                viewModel.sendState.value = false to 1
                pickerVM.selectedStore.value =
                    StampDetail(
                        "11", "匿名信箱邮票", type = 1, resource = "resource://stamp?type=0",
                        deliveryHours = 0
                    )
            }
        }

        observe(viewModel.stamp) {
            when {
                // A null stamp leaves the current header stamp and delivery text unchanged.
                it == null -> Unit
                // Id "11" matches the StampDetail created in the userInfo observer and is shown as
                // arriving at once, not after deliveryHours.
                it.id == "11" -> {
                    iv_header_stamp.setImageResource(R.drawable.mdr_letter_ic_stamp_alias)
                    tv_delivery_time.text = "马上送达"
                }

                else -> {
                    iv_header_stamp.loadImage(it.icon)
                    tv_delivery_time.text = "${it.deliveryHours}小时后送达"
                }
            }
        }

        observe(contactVM.list) {
            // Reads totalLetter rather than the emitted list, so the button depends on the view
            // model's count being updated before the list is posted.
            ll_btn_contact.isVisible = contactVM.totalLetter > 0
        }

        tv_sender_info.text = getUserInfo()?.nickName.toString()

        contactVM.initData()
    }

    override fun onViewCreatedHook(view: View, savedInstanceState: Bundle?) {
        iv_picture_selector.clickWithTrigger {
            openPictureSelector()
            logEvent("JX0018")
        }
        fl_pic_del.clickWithTrigger {
            hidePicture()
        }
        ll_illegal_tips.clickWithTrigger {
            showImageRejectDialog()
        }
        iv_back.clickWithTrigger {
            activity?.onBackPressedSafely()
        }
        ll_btn_latest_mood.clickWithTrigger {
            // The return value is ignored here; the click either shows the anonymous popup or
            // opens chat.
            checkSendable(it.context)
        }
        iv_header_avatar.clickWithTrigger {
            // checkSendable returns true only in the anonymous case, so the event is logged only
            // after a chat has been opened.
            if (checkSendable(it.context)) {
                return@clickWithTrigger
            }
            logEvent("JX0006")
        }
        tv_header_nickname.clickWithTrigger {
            if (checkSendable(it.context)) {
                return@clickWithTrigger
            }
            logEvent("JX0006")
        }
        ll_btn_contact.clickWithTrigger {
            LetterReaderNav.Launcher.launch(
                hostActivity, fromEditor = true, toThirdParty = viewModel.isAnonymous()
            )
            logEvent("JX0007")
        }
        iv_header_stamp.clickWithTrigger {
            // The stamp cannot be changed for an anonymous receiver because the alias stamp was
            // forced by the userInfo observer.
            if (viewModel.isAnonymous()) {
                return@clickWithTrigger
            }
            // Passing false produces sendState (true, 2), while the startup paths below use (true,
            // 1).
            updateSendState(false)
            logEvent("JX0002")
        }
        et_content.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Every edit updates the view model and passes the full text to
            // showHelpIfSensitive.
            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    viewModel.updateContent(it.toString())
                    activity?.let { activity ->
                        activity.showHelpIfSensitive(it.toString())
                    }
                }
                // Runs even when the Editable is null, in which case the counter falls back to 0.
                updateWordCount()
            }
        })

        ll_btn_send.clickWithTrigger {
            // Trimmed length is checked, so whitespace does not count; for example 49 visible
            // characters gives the "write more" toast and 50 opens the confirmation.
            val content = et_content.text?.trim()?.length ?: 0
            when {
                content == 0 -> ToastUtils.showText("信件不能为空哦")
                content < 50 -> ToastUtils.showText("送信不易，再写多点内容吧")
                else -> showSendConfirm()
            }
            logEvent("JX0008")
        }

        // The counter is shown only while the input state is "shown", and it is refreshed at that
        // moment because edits made while hidden did not update a visible counter.
        sctl_root?.setOnInputStateChangedListener { show ->
            tv_word_counter?.isVisible = show
            if (show) {
                updateWordCount()
            }
        }

        val receiverUuid = activity?.intent?.getStringExtra("extras_arg")
        // The draft is read with a key taken from the view model, which parseArguments has already
        // given the receiver.
        val last = getUserClass(viewModel.getCacheKey(), LetterCacheBody::class.java)
        // When both the intent id and the cached receiver are null the first test passes, but a
        // null draft has null content, so nothing is restored.
        if (receiverUuid == last?.receiverUuid && !last?.content.isNullOrEmpty()) {
            var stampValid = false
            if (last != null) {
                // The cached picture is restored only when both its URL and key are present; a
                // picture with only a local path is dropped.
                if (last.picture?.pictureUrl != null && last.picture?.pictureKey != null) {
                    showPicArea()
                    viewModel.setPictureEntity(last.picture!!)
                }
                // selectStamp reports whether the cached stamp id and hours are still usable; if
                // not, the normal initial send state is applied instead.
                stampValid = pickerVM.selectStamp(last.stampId, last.deliveryHours)
                et_content.run {
                    // setText fires afterTextChanged, so the restored text also goes through
                    // updateContent, the sensitive-content check and the counter.
                    setText(last.content)
                }
            }
            if (!stampValid) {
                updateSendState(true)
            }
            // Returning here skips the default updateSendState(true) at the end, which the restore
            // branch has already handled when needed.
            return
        }
        updateSendState(true)
    }

    private fun showSendConfirm() {
        BaseDialog(
            hostActivity,
            title = "确认寄出吗?\n信件投递后不可修改",
            leftText = "再修改一下",
            rightText = "寄出",
            onClickRight = {
                viewModel.send()
            }
        ).show()
    }

    private fun showSensitiveTip(content: String) {
        BaseDialog(
            hostActivity,
            title = "信件中部分敏感内容被屏蔽",
            content = "心岛护卫队提示，投递不良信件将遭到处罚",
            rightText = "检查一下内容",
            onClickRight = {
                fillContent(content)
            }
        ).show()
    }

    /**
     * Replacing the text triggers the TextWatcher, so the view model gets the returned content as
     * the new draft.
     */
    private fun fillContent(content: String) {
        et_content.setText(content)
    }

    private fun showImageRejectDialog() {
        activity?.let {
            BaseDialog(
                it,
                title = "图片被审核系统判定违规\n请删除并替换新图片",
                content = "系统可能存在误判情况，感谢您的宽容和谅解",
            ).show()
        }
    }

    private fun openPictureSelector() {
        PictureSelector.create(this).openGallery(SelectMimeType.ofImage())
            .applyPermissionInterceptor("在信件中发布图片", "在信件中发布拍照内容")
            .setImageEngine(PicSelectConfig.imageEngine())
            .setMaxSelectNum(1)
            .isDisplayCamera(true)
            .isGif(true)
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: java.util.ArrayList<LocalMedia>?) {
                    handleSelectedMedia(result)
                }

                override fun onCancel() {
                }
            })
    }

    private fun showPicture(localPath: String) {
        iv_picture.apply {
            if (localPath.startsWith("http")) {
                loadImage(localPath)
            } else {
                loadImage("file://${localPath}")
            }
            // The click handler is attached again on each call and opens the viewer on the same
            // path, with saving turned off.
            clickWithTrigger {
                this@LetterEditorFrag.navigateFromFragment("/picture_view/show_photo") {
                    withCharSequenceArray("extras_data", arrayOf<CharSequence>(localPath))
                    withParcelable("extras_style", PhotoConfig(canSave = false))
                }
            }
        }
    }

    private fun showPicArea() {
        ll_illegal_tips.isVisible = false
        cls_pic_area.isVisible = true
        // The picture area takes the top space, so the editor's top padding is removed;
        // hidePicture puts back 37 dp.
        scl_editor.apply {
            updatePadding(top = 0)
        }
        logEvent("JX0019")
    }

    private fun hidePicture() {
        cls_pic_area.isVisible = false
        iv_picture.clearImage()
        scl_editor.apply {
            updatePadding(top = dpToPxRounded(37))
        }
        // Clears the picture state in the view model as well as the view, so a later send or draft
        // does not carry the removed image.
        viewModel.clearPicture()
        logEvent("JX0020")
    }

    private fun handleSelectedMedia(result: List<LocalMedia>?) {
        // A null or empty result, such as when nothing was picked, ends here without changing the
        // UI.
        result ?: return
        val imageSelected = result.firstOrNull() ?: return
        Timber.d("选择图片::${imageSelected.fileName}")
        // Both limits reject at equality: a file of exactly 20 MB, or an image exactly 30 000 px
        // wide or high, is refused.
        if (imageSelected.size >= LIMIT_SIZE) {
            ToastUtils.showText("图片太大了，换一张吧")
            return
        }
        if (imageSelected.width >= LIMIT_WIDTH || imageSelected.height >= LIMIT_WIDTH) {
            ToastUtils.showText("图片太长啦")
            return
        }
        lifecycleScope.launch(Dispatchers.IO) {
            Timber.d("compress: before ${imageSelected.width}")
            imageSelected.realPath?.let { path ->
                val compressedFile: File? = try {
                    // GIF 不压缩
                    if (path.isNotEmpty() && !path.lowercase(Locale.getDefault())
                            .contains(".gif")
                    ) {
                        File(path).let {
                            Compressor.compress(requireContext(), it)
                        }
                    } else {
                        File(path)
                    }
                } catch (e: Exception) {
                    Timber.e(e)
                    // The toast and hidePicture need the main thread, and hidePicture removes the
                    // preview that was already shown below before compression finished.
                    launch(Dispatchers.Main) {
                        ToastUtils.showText("图片处理失败，换一张吧")
                        hidePicture()
                    }
                    null
                }
                val compressedStream = compressedFile?.let {
                    if (it.exists()) {
                        val options = BitmapFactory.Options()
                        // Only the bounds are decoded, so no bitmap is allocated; outWidth and
                        // outHeight give the real size of the compressed file, which can differ
                        // from the picker's values.
                        options.inJustDecodeBounds = true
                        options.inSampleSize = 1
                        BitmapFactory.decodeFile(it.absolutePath, options)
                        options
                    } else null
                }

                compressedStream?.run {
                    val localPresentation = outWidth to outHeight
                    Timber.d("compress: after ${localPresentation.first}")
                    val photoImage = PhotoImage(
                        uri = Uri.fromFile(compressedFile),
                        fileName = compressedFile?.name,
                        path = compressedFile?.absolutePath,
                        type = imageSelected.mimeType.replace("image/", ""),
                        width = localPresentation.first,
                        height = localPresentation.second,
                        source = imageSelected.realPath,
                    )
                    // The flag is true when either original dimension is over 4096 px, judged from
                    // the picker's sizes, not the compressed ones.
                    viewModel.setPicture(
                        photoImage,
                        imageSelected.width > 4096 || imageSelected.height > 4096
                    )
                }
            }
        }
        // Runs at once on the main thread while the coroutine is still working, so the preview
        // shows the original file, not the compressed one.
        showPicArea()
        showPicture(imageSelected.realPath)
    }

    private fun updateWordCount() {
        // Counts the untrimmed text, unlike the send check, which trims first.
        val count = et_content?.text?.length ?: 0
        tv_word_counter.text =
            count.toString() + "/" + et_content.maxLength()
    }

    /**
     * Returns true when the receiver is anonymous and a popup was shown instead; otherwise it
     * opens chat with the receiver and returns false.
     */
    private fun checkSendable(context: Context): Boolean {
        if (viewModel.isAnonymous()) {
            PopupTop(context, "暂时不知道Ta是谁").apply {
                setGravity(Gravity.TOP)
                setOffset(0)
            }.attachTo(iv_header_avatar)
            return true
        } else {
            ChatRouter.navigateToChat(viewModel.getUserId(), isAnonymous = false)
            return false
        }
    }

    private fun updateSendState(initial: Boolean = true) {
        // The second value is 1 for the startup paths and 2 for the stamp-header click; the first
        // value is always true here, unlike the alias path, which posts false.
        viewModel.sendState.value = true to (if (initial) 1 else 2)
    }

    companion object {
        /**
         * Compared with LocalMedia.size in bytes: 20 × 1024 × 1024 = 20 971 520.
         */
        private const val LIMIT_SIZE = 20 * 1024 * 1024 // 20MB
        /**
         * Applied to both width and height, despite the name.
         */
        private const val LIMIT_WIDTH = 30_000
    }
}
