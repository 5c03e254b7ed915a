/*
 * Shows the detail page of one letter as a view controller. initData registers an observer on the
 * reader view model's letter-id stream and then asks that model to fetch the letter. Each emission
 * that matches the current letterId fills in names, avatars, text, dates and the optional picture
 * from the cached entity, then posts a layout pass that sizes the content area to the scroll view.
 * loadLetter swaps the id and fetches again, so one controller can show another letter. Click
 * handlers read the same cached entity when clicked, so they do nothing until a detail exists.
 */
package com.quanetia.xindao.letter.reader

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.Space
import android.widget.TextView
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import com.quanetia.xindao.feature.base.ui.KodeinViewElement
import com.alibaba.android.arouter.launcher.ARouter
import com.quanetia.cookielib.getViewModel
import com.quanetia.cookielib.observe
import com.quanetia.ui.bindClick
import com.quanetia.util.TimeUtils
import com.quanetia.util.dpToPxRounded
import com.quanetia.util.json.toJson
import com.quanetia.widgets.text.DashLinedTextView
import com.quanetia.xindao.entity.PhotoConfig
import com.quanetia.xindao.entity.letter.ReceiveLetter
import com.quanetia.xindao.entity.user.UserInfoBean
import com.quanetia.xindao.feature.base.ui.dialog.BaseDialogFragment
import com.quanetia.xindao.feature.base.ui.vc.BaseViewController
import com.quanetia.xindao.feature.image.loadAvatar
import com.quanetia.xindao.letter.R
import com.quanetia.xindao.letter.report.ReportDialogFragment
import com.quanetia.xindao.letter.viewmodel.LetterReaderVM
import com.quanetia.xindao.letter.viewmodel.LetterUserVM
import com.quanetia.xindao.picview.MdrPictureView
import com.quanetia.xindao.route.navigateFromController
import com.quanetia.xindao.route.path.ChatRouter
import com.quanetia.xindao.route.router.base.DialogFragmentProvider
import com.quanetia.xindao.route.util.getUserInfo
import com.quanetia.xindao.route.util.trackEvent
import com.ruffian.library.widget.RConstraintLayout
import com.ruffian.library.widget.RTextView
import de.hdodenhof.circleimageview.CircleImageView
import timber.log.Timber

/**
 * @Desc： 阅读信详情
 */
class LetterDetailVC(parent: KodeinViewElement, private var letterId: String) :
    BaseViewController(parent, R.layout.mdr_letter_item_reader_page, letterId) {

    /**
     * Both view models come from the host activity, so other controllers in that activity share
     * them; the letter detail is looked up by id through getLetterEntity.
     */
    private val viewModel by lazy {
        getViewModel(getHostActivity(), LetterReaderVM::class.java)
    }
    private val userVM by lazy {
        getViewModel(getHostActivity(), LetterUserVM::class.java)
    }

    override fun bindClickListeners() {
        bindClicks()
    }

    /**
     * The observer filters by letterId, so it reacts only to the letter requested here or later
     * through loadLetter.
     */
    override fun initData() {
        bindDetail()
        viewModel.requestLetter(letterId)
    }

    /**
     * Changing letterId also changes which emissions bindDetail accepts and which entity the click
     * handlers read; the old letter's views stay until the new detail arrives.
     */
    fun loadLetter(id: String) {
        this.letterId = id
        viewModel.requestLetter(letterId)
    }

    /**
     * Posting defers the height check until after the new text and picture have been laid out.
     */
    private fun postLayoutCheck() {
        root.post {
            updateContentHeight()
        }
    }

    private fun updateContentHeight() {
        Timber.d("scrollView onGlobalLayout:: ${root.findViewById<ScrollView>(R.id.srv_root).height}")
        if (root.findViewById<ScrollView>(R.id.srv_root) == null) {
            return
        }
        // A zero height means the scroll view is not measured yet; nothing is set and no retry is
        // scheduled.
        if ((root.findViewById<ScrollView>(R.id.srv_root)?.height ?: 0) > 0) {
            // A hidden picture frame counts as 0 height.
            val pictureHeight = if (root.findViewById<FrameLayout>(R.id.fl_picture)?.isVisible == true) {
                root.findViewById<FrameLayout>(R.id.fl_picture).height
            } else 0
            val minHeight = root.findViewById<ScrollView>(R.id.srv_root).height - dpToPxRounded(100) - dpToPxRounded(40)
            // The content height minus the footer's top is the space below the footer; the
            // header's bottom is the space above the text. Example: minHeight 720, content height
            // 900, footer top 800, header bottom 60 and picture 272 give 720 - (900 - 800 + 60) -
            // 272 = 288 px for the text view.
            val textViewMinHeight =
                minHeight - (root.findViewById<RConstraintLayout>(R.id.ctl_content).height - root.findViewById<Space>(R.id.space_footer).top + root.findViewById<Space>(
                    R.id.space_header
                ).bottom) - pictureHeight
            root.findViewById<RConstraintLayout>(R.id.ctl_content).minHeight = minHeight
            root.findViewById<DashLinedTextView>(R.id.tv_content).minHeight = textViewMinHeight
        }
    }

    /**
     * If the current user is unknown, the comparison is against null, so the chat opens for any
     * non-null uuid; a match returns before the event is tracked.
     */
    private fun openUserIfNotSelf(uuid: String?) {
        // 判断不是自己信息再点击
        val userInfo = getUserInfo()
        if (userInfo?.id == uuid) return
        ChatRouter.openChat(uuid)
        trackEvent("XJXQ0001")
    }

    private fun bindClicks() {
        // Passes the letter id and sender uuid to the report dialog; nothing opens before the
        // detail is loaded.
        root.findViewById<ImageView>(R.id.iv_report).bindClick {
            val data = viewModel.getLetterEntity(letterId)?.detail ?: return@bindClick
            ReportDialogFragment().apply {
                arguments = Bundle().also {
                    it.putString("arg_data", data.id)
                    it.putString("extra_data", data.senderUuid)
                }
            }.showFromActivity(getHostActivity())
            trackEvent("XJXQ0005")
        }
        root.findViewById<View>(R.id.v_click_sender).bindClick {
            // An aliasUser value of 1 blocks both avatar clicks; if the user info has no value,
            // the clicks stay enabled.
            if (userVM.getUserInfoLive().value?.aliasUser == 1) return@bindClick
            val data = viewModel.getLetterEntity(letterId)?.detail ?: return@bindClick
            openUserIfNotSelf(data.senderUuid)
        }
        root.findViewById<View>(R.id.v_click_receiver).bindClick {
            if (userVM.getUserInfoLive().value?.aliasUser == 1) return@bindClick
            val data = viewModel.getLetterEntity(letterId)?.detail ?: return@bindClick
            openUserIfNotSelf(data.receiverUuid)
        }
        // Only the writer gets the dialog, and only while the delivery time is still ahead of the
        // device clock; a missing delivery time counts as 0, so it never qualifies.
        root.findViewById<RConstraintLayout>(R.id.ctl_content).bindClick {
            val data = viewModel.getLetterEntity(letterId)?.detail ?: return@bindClick
            // 确认信为我写的，此时信还未寄到能打开弹窗
            if (data.isWriter && (data.deliveryTime ?: 0) > System.currentTimeMillis()) {
                val provider = ARouter.getInstance().build("/postcard/receive_time_dialog")
                    .navigation() as DialogFragmentProvider
                val dialogFragment = provider.create(getFragmentActivity()) {
                    // sendUser is filled from the receiver's fields, and currentServerTime takes
                    // the device clock.
                    val receiveLetter = ReceiveLetter(
                        id = data.id,
                        deliveryTime = data.deliveryTime ?: 0,
                        currentServerTime = System.currentTimeMillis(),
                        sendTime = data.sendTime ?: 0,
                        type = data.type,
                        sendUser = UserInfoBean(
                            uuid = data.receiverUuid,
                            headImg = data.receiverHeadImg,
                            name = data.receiverName
                        )
                    )
                    putString("extras_arg", receiveLetter.toJson())
                    putBoolean("extras_style", true)
                } as DialogFragment?
                if (dialogFragment is BaseDialogFragment) {
                    dialogFragment.showFromActivity(getFragmentActivity())
                }
            }
        }
    }

    private fun bindDetail() {
        observe(this, viewModel.getLetterIdLive()) {
            // The view model is shared, so emissions for other letters are ignored here.
            if (it != letterId) return@observe
            val detail = viewModel.getLetterEntity(letterId)?.detail ?: return@observe
            Timber.d("setData:: $this $letterId $detail")
            root.findViewById<TextView>(R.id.tv_receiver_nickname).text = detail.receiverName
            root.findViewById<TextView>(R.id.tv_sender_nickname).text = detail.senderName
            root.findViewById<CircleImageView>(R.id.iv_receiver_avatar)
                .loadAvatar(detail.receiverHeadImg)
            root.findViewById<CircleImageView>(R.id.iv_sender_avatar)
                .loadAvatar(detail.senderHeadImg)
            root.findViewById<DashLinedTextView>(R.id.tv_content).text = detail.content
            root.findViewById<TextView>(R.id.tv_sender_date).text = detail.sendTime?.let { TimeUtils.formatDate(it) }
            // A missing delivery time becomes 0, which is always in the past, so the letter shows
            // as received at that time.
            val deliveryTime = detail.deliveryTime ?: 0L
            val dateBuilder = StringBuilder()
            if (deliveryTime > System.currentTimeMillis()) {
                // 此时信还未寄到
                dateBuilder.append("寄信中 ").append(TimeUtils.formatDateTime(deliveryTime)).append(" 送达")
            } else {
                // 为收信
                dateBuilder.append(TimeUtils.formatDateTime(deliveryTime)).append(" 收到")
            }
            root.findViewById<RTextView>(R.id.tv_date).text = dateBuilder
            // The writer sees the receiver's avatar, with the report button and sender avatar
            // hidden; a reader sees the reverse.
            val isWriter = detail.isWriter
            root.findViewById<ImageView>(R.id.iv_report).isGone = isWriter
            root.findViewById<CircleImageView>(R.id.iv_sender_avatar).isGone = isWriter
            root.findViewById<CircleImageView>(R.id.iv_receiver_avatar).isVisible = isWriter
            // A null picture or an empty URL hides the frame and clears the image, so no picture
            // from an earlier letter remains.
            val isPictureGone = detail.picture?.pictureUrl.isNullOrEmpty()
            root.findViewById<FrameLayout>(R.id.fl_picture)?.isVisible = !isPictureGone
            if (isPictureGone) {
                root.findViewById<MdrPictureView>(R.id.iv_picture)?.clearImage()
            } else {
                // The source rect is the picture's own width and height; the target is a fixed 193
                // by 136 dp box.
                root.findViewById<MdrPictureView>(R.id.iv_picture)?.also { vpicture ->
                    vpicture.loadImage(
                        detail.picture!!.pictureUrl.orEmpty(),
                        sourceRect = Rect(0, 0, detail.picture!!.width, detail.picture!!.height),
                        targetRect = Rect(0, 0, dpToPxRounded(193), dpToPxRounded(136)),
                    )
                }
                // 不是我写的信才带上图片配置
                val config = if (isWriter) {
                    null
                } else {
                    PhotoConfig(detail.id, 1)
                }
                // The click opens the viewer with a one-item array holding the picture URL and the
                // config chosen above.
                root.findViewById<MdrPictureView>(R.id.iv_picture)?.bindClick {
                    navigateFromController(this@LetterDetailVC, "/picture_view/show_photo") {
                        withCharSequenceArray(
                            "extras_data",
                            arrayOf(detail.picture!!.pictureUrl)
                        )
                        withParcelable("extras_style", config)
                    }
                    trackEvent("XJXQ0010")
                }
            }
            // Runs after every successful bind, because the content and the picture's visibility
            // change the heights that updateContentHeight reads.
            postLayoutCheck()
        }
    }

}
