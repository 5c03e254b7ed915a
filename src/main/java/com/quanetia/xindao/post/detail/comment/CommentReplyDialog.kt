/*
 * Presents a reply input dialog for a comment, with an optional quoted target and one attached
 * picture, and passes the final text with the parent and target comments to the send callback.
 * Callers pick the target through setReplyTarget or resetReply; both store the parent and target,
 * show the dialog, and may clear the picture. The replyTarget Store drives the quoted-comment
 * header, while picture selection, upload progress and moderation results come from CommentPicVM,
 * observed on the owner. Every text change goes to textSaver, and the IME Send action sends,
 * clears the field and closes the dialog.
 */
package com.quanetia.xindao.post.detail.comment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.quanetia.xindao.feature.base.ui.KodeinViewElement
import com.quanetia.cookielib.livedata.Store
import com.quanetia.cookielib.makeInvisible
import com.quanetia.cookielib.makeVisible
import com.quanetia.cookielib.observe
import com.quanetia.ui.bindClick
import com.quanetia.ui.isValid
import com.quanetia.util.collapseNewlines
import com.quanetia.util.dipToPx
import com.quanetia.util.showSoftInput2
import com.quanetia.xindao.entity.IBaseComment
import com.quanetia.xindao.entity.PhotoConfig
import com.quanetia.xindao.feature.base.dialog.BaseDialog
import com.quanetia.xindao.feature.base.ui.dialog.BaseUiDialog
import com.quanetia.xindao.feature.base.utils.MaxLengthInputFilter
import com.quanetia.xindao.feature.image.loadAvatar
import com.quanetia.xindao.picview.MdrPictureView
import com.quanetia.xindao.post.R
import com.quanetia.xindao.route.navigateForResult
import com.ruffian.library.widget.REditText
import de.hdodenhof.circleimageview.CircleImageView

/**
 * 回复输入框
 */
internal class CommentReplyDialog(
    private val owner: KodeinViewElement,
    private val viewModel: CommentPicVM,
    private val textSaver: (text: CharSequence) -> Unit,
    private val send: (text: String, parent: IBaseComment?, bean: IBaseComment?) -> Unit
) : BaseUiDialog(owner.activity()) {

    /**
     * A null value means no quoted comment, and bindReplyComment then hides the header.
     */
    private val replyTarget = Store<IBaseComment?>() // 当前回复的目标

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.mdr_post_dialog_reply)

        // The observer is registered here, so later updates from setReplyTarget or resetReply
        // refresh the header.
        replyTarget.observe { bindReplyComment(it) }
        findViewById<ImageView>(R.id.btn_pic).setOnClickListener { onPicButtonClick(it) }

        findViewById<REditText>(R.id.et_text).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Also fires for programmatic setText calls, including the clear in onEditorDone.
                // A null sequence is passed on as an empty one.
                textSaver(s ?: "")
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        findViewById<REditText>(R.id.et_text)
            .setOnEditorActionListener { v, actionId, event ->
                onEditorDone(v, actionId, event)
            }
        // Assigning filters replaces any filters set in the layout. The callback's flag shows or
        // hides tv_tip through updateTipVisibility.
        findViewById<REditText>(R.id.et_text).filters = arrayOf(
            MaxLengthInputFilter(1000) { visible ->
                updateTipVisibility(visible)
            }
        )

        // Tapping the root layout closes the dialog without sending, but the draft already reached
        // textSaver.
        findViewById<ConstraintLayout>(R.id.root).bindClick {
            this.dismiss()
        }
        findViewById<FrameLayout>(R.id.fl_pic_del).bindClick {
            hidePicture()
        }

        observeViewModel()
    }

    private fun updateTipVisibility(isBeyondMax: Boolean) {
        findViewById<TextView>(R.id.tv_tip).visibility = if (isBeyondMax) View.VISIBLE else View.GONE
    }

    private fun observeViewModel() {
        // The inline tips stay visible until showPictureLayout hides them after a new photo is
        // picked.
        owner.observe(viewModel.picIllegal) {
            findViewById<LinearLayout>(R.id.ll_illegal_tips).visibility = View.VISIBLE
            showIllegalDialog()
        }
        owner.observe(viewModel.isUploading){
            findViewById<FrameLayout>(R.id.fl_uploading).visibility = if(it) View.VISIBLE else View.GONE
        }
        // Each emitted selection reveals the picture area and loads the photo from its realPath.
        owner.observe(viewModel.onSelectPhoto){
            showPictureLayout()
            showPicture(it.realPath)
        }
    }

    override fun show() {
        super.show()
        // With no picture key in the view model, the preview is cleared so a stale image is not
        // shown.
        if (viewModel.isPictureKeyEmpty()) {
            hidePicture()
        }
        findViewById<REditText>(R.id.et_text).showSoftInput2()
    }

    /**
     * 重置回复对象，本次回复不是上次点击的view
     */
    fun resetReply(name: String, savedText: CharSequence? = null) {
        // The picture is dropped only when the previous reply had a parent or target with a unique
        // value. Two top-level resets in a row keep the attached picture.
        val needResetPicture = parentCmt?.unique != null || replyTarget.value?.unique != null
        parentCmt = null
        replyTarget.update(null)
        show()
        if (needResetPicture) {
            hidePicture()
        }
        savedText?.let { findViewById<REditText>(R.id.et_text).setText(it) }
    }

    private var parentCmt: IBaseComment? = null

    fun setReplyTarget(
        parent: IBaseComment?,
        bean: IBaseComment,
        savedText: CharSequence? = null
    ) {
        // Compares unique values of both the parent and the target. Tapping the same comment under
        // the same parent keeps the picture, and any change clears it. Two null parents compare
        // equal.
        val needResetPicture =
            parentCmt?.unique != parent?.unique || replyTarget.value?.unique != bean.unique
        parentCmt = parent
        replyTarget.update(bean)
        // The dialog is shown before the views are touched, so they exist when hidePicture and
        // setText run.
        show()
        if (needResetPicture) {
            hidePicture()
        }
        // When savedText is null, the current input is left as it is.
        savedText?.let { findViewById<REditText>(R.id.et_text).setText(it) }
    }

    private fun getInputText(): String {
        // A null text becomes an empty string before collapseNewlines runs.
        return findViewById<REditText>(R.id.et_text).text?.toString().orEmpty()
            .let(::collapseNewlines)
    }

    /**
     * 回车发出评论
     */
    private fun onEditorDone(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        // Other actions do nothing, and returning false reports the event as not consumed.
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            send(getInputText(), parentCmt, replyTarget.value)
            findViewById<REditText>(R.id.et_text).setText("")
            super.dismiss()
        }
        return false
    }

    private fun bindReplyComment(it: IBaseComment?) {
        if (it != null) {
            findViewById<ConstraintLayout>(R.id.reply_content_layout).makeVisible()
            // If author is null, the name and avatar receive null.
            findViewById<TextView>(R.id.reply_name).text = it.author?.nickName
            findViewById<CircleImageView>(R.id.reply_avatar)
                .loadAvatar(it.author?.headImg)
            findViewById<AppCompatTextView>(R.id.reply_content).text = it.textContent
            findViewById<MdrPictureView>(R.id.reply_pic).visibility =
                if (it.picture != null) View.VISIBLE else View.GONE
            if (it.picture != null) {
                // A missing pictureUrl loads an empty string. The second argument is 3 dip
                // converted to pixels.
                findViewById<MdrPictureView>(R.id.reply_pic)
                    .loadImage(it.picture?.pictureUrl ?: "", 3f.dipToPx)
            }
        } else {
            findViewById<ConstraintLayout>(R.id.reply_content_layout).makeInvisible()
        }
    }

    private fun showPicture(path: String) {
        if (path.startsWith("http")) {
            findViewById<MdrPictureView>(R.id.iv_picture).loadImage(path)
        } else {
            findViewById<MdrPictureView>(R.id.iv_picture).loadImage("file://$path")
        }
        // The click handler is rebound for each photo and opens the viewer on the raw path with
        // saving disabled, but only while the owner is valid.
        findViewById<MdrPictureView>(R.id.iv_picture).bindClick {
            if (owner.isValid()) {
                owner.activity().navigateForResult("/picture_view/show_photo") {
                    withCharSequenceArray("extras_data", arrayOf(path))
                    withParcelable("extras_style", PhotoConfig(canSave = false))
                }
            }
        }
    }

    private fun hidePicture() {
        // The nullable lookups let this run before those views exist.
        findViewById<ConstraintLayout?>(R.id.csl_picture)?.visibility = View.GONE
        findViewById<MdrPictureView?>(R.id.iv_picture)?.clearImage()
        // Clearing the key makes isPictureKeyEmpty true at the next show.
        viewModel.clearPictureKey()
    }

    private fun showIllegalDialog() {
        // Skips the warning when the owner is no longer valid.
        if(!owner.isValid()) return
        val dialog = BaseDialog(
            owner.activity(),
            title = "图片被审核系统判定违规\n请删除并替换新图片",
            content = "系统可能存在误判情况，感谢您的宽容和谅解",
            isCancelable = true
        )
        dialog.show()
    }

    private fun onPicButtonClick(view: View) {
        // Only requests a selection; the chosen photo comes back through onSelectPhoto.
        viewModel.onSelectClick.emit(true)
    }

    private fun showPictureLayout() {
        findViewById<LinearLayout>(R.id.ll_illegal_tips).visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.csl_picture).visibility = View.VISIBLE
    }
}
