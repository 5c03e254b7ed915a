/*
 * Drives the bottom bar of a travel detail screen: like toggle, like and comment counts, a
 * comment-list entry, a reply input and a bullet/sort switch. Clicks go to the parent's
 * TravelDetailVM (toggleLike, updateSort, checkText), while observeData redraws counts and the
 * like icon from travelLive and reopens the reply dialog on replyEvent. Unsent reply text lives in
 * textSaved, so the lazily built ReplyDialog restores the draft each time it is shown. Shortly
 * after creation, intent extras of certain message types open the comment dialog directly.
 */
package com.quanetia.xindao.travel.detail

import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.quanetia.xindao.feature.base.ui.KodeinViewElement
import app.member.playLikeAnimation
import com.quanetia.cookielib.DeviceUtils
import com.quanetia.storage.putIfSticky
import com.quanetia.storage.putSticky
import com.quanetia.ui.bindClick
import com.quanetia.util.ToastUtils
import com.quanetia.util.json.GsonHelper
import com.quanetia.widgets.svga.AssetsSVGAImageView
import com.quanetia.xindao.entity.message.MessageAttachBean
import com.quanetia.xindao.feature.base.dialog.SensitiveTipsDialog
import com.quanetia.xindao.feature.base.ui.dialog.show
import com.quanetia.xindao.feature.base.ui.vc.BaseViewController
import com.quanetia.xindao.route.util.canComment
import com.quanetia.xindao.route.util.getUserInfo
import com.quanetia.xindao.route.util.logEvent
import com.quanetia.xindao.travel.R
import com.quanetia.xindao.travel.comment.CommentDetailDialog
import com.quanetia.xindao.travel.comment.CommentVM
import com.quanetia.xindao.travel.comment.ReplyDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class DetailBottomVC(parent: KodeinViewElement) : BaseViewController(parent, R.layout.mdr_travel_vc_detail_bottom) {

    /**
     * Taken from the parent element, so this bar shares detail state with the rest of the screen.
     */
    private val viewModel: TravelDetailVM by lazy { parent.getViewModel(TravelDetailVM::class.java) }

    private val commentVM: CommentVM by lazy { getViewModel(CommentVM::class.java) }

    private var textSaved: CharSequence? = null

    private fun checkCommentPermission(): Boolean {
        if (!canComment()) {
            return false
        }

        // A missing user or a null flag counts as not forbidden, so commenting is allowed; a
        // forbidden user gets a toast and false.
        return (getUserInfo()?.isForbiddenComment ?: false).also {
            if (it) {
                ToastUtils.showText(context.getString(R.string.mdr_scenes_mood_detail_no_comment))
            }
        }.not()
    }

    /**
     * Built on first use. With isCheckFriend set, text goes through commentVM.checkText first: a
     * true result only shows the sensitive-content tips (and only while resumed), a false result
     * submits.
     */
    private val replyDialog: ReplyDialog by lazy {
        ReplyDialog(
            hostActivity,
            textSaver = { textSaved = it },
            send = { content, _ ->
                if (commentVM.isCheckFriend) {
                    commentVM.checkText(content) { checkData ->
                        if (checkData) {
                            if (isResumed) {
                                SensitiveTipsDialog(hostActivity).show()
                            }
                        } else {
                            submitComment(content)
                        }
                    }
                } else {
                    submitComment(content)
                }
            }
        )
    }

    override fun bindViews() {
        DeviceUtils.runDelayed(this, {
            val reply = putSticky("travel_sort_text", true)
            // Keeps the invariant used by the click handler below: the button is selected exactly
            // when reply is false.
            rootView.findViewById<ImageView>(R.id.btn_bullet).isSelected = !reply
            saveSortState(reply)
        }, 10)

        rootView.findViewById<LinearLayout>(R.id.ll_comment).bindClick {
            // Clicks are ignored until detail data has been loaded.
            viewModel.travelLive.value ?: return@bindClick
            CommentDetailDialog().show(hostActivity)
        }

        rootView.findViewById<LinearLayout>(R.id.ll_like).bindClick {
            viewModel.toggleLike()
            logEvent("GSXQ0001")
        }

        rootView.findViewById<TextView>(R.id.tv_comment).bindClick {
            if (checkCommentPermission().not()) {
                return@bindClick
            }
            // Reopens with an empty name and any draft kept by textSaver.
            replyDialog.showForName("", textSaved)
        }

        rootView.findViewById<ImageView>(R.id.btn_bullet).bindClick {
            // The old selection is passed as the reply flag: selected true becomes false and saves
            // reply = true, matching the invariant set in bindViews.
            val isSelected = it.isSelected
            rootView.findViewById<ImageView>(R.id.btn_bullet).isSelected = !isSelected
            saveSortState(isSelected)
        }

    }

    private fun saveSortState(reply: Boolean) {
        // Writes under the same key read when the views are bound, then asks the view model to
        // re-sort.
        putIfSticky("travel_sort_text", reply)
        viewModel.updateSort(reply)
    }

    override fun observeData() {
        DeviceUtils.observeLive(this, viewModel.travelLive) { detailData ->
            rootView.findViewById<TextView>(R.id.tv_like_amount).text = detailData?.likeCounter.toString()
            rootView.findViewById<TextView>(R.id.tv_comment_amount).text = detailData?.replyCounter.toString()

            val isLiked = detailData.isLike
            rootView.findViewById<TextView>(R.id.tv_like_amount).isSelected = isLiked
            rootView.findViewById<AssetsSVGAImageView>(R.id.iv_like).setImageResource(if (isLiked) R.drawable.ic_like_click else R.drawable.ic_like_normal)

            // The animation plays only when the like state changed and is now liked; unliking or a
            // first load just sets the static icon.
            if (detailData.likeChange == true && detailData.isLike) {
                rootView.findViewById<AssetsSVGAImageView>(R.id.iv_like).playLikeAnimation()
            }
        }

        DeviceUtils.observeLive(this, viewModel.replyEvent) {
            if (it) {
                // Opens the same reply dialog as the comment text field, restoring the draft.
                replyDialog.showForName("", textSaved)
            }
        }

        lifecycleScope.launchWhenCreated {
            // Waits 300 ms before reading the host activity's intent.
            delay(300)

            withContext(Dispatchers.Main) {
                val bundle = hostActivity.intent
                val extrasData = bundle?.getStringExtra("extras_data")
                // Missing or malformed JSON gives a null bean, so no dialog is opened.
                val attachBean = try {
                    GsonHelper.gson.fromJson(extrasData, MessageAttachBean::class.java)
                } catch (e: Exception) {
                    null
                }
                // message types 61 and 63 open the comment dialog with the passed extras
                if (attachBean?.msgType == 61 || attachBean?.msgType == 63) {
                    CommentDetailDialog().apply {
                        // The raw extras string is passed on unchanged for the dialog to parse
                        // itself.
                        arguments = Bundle().apply {
                            putString("extras_data", extrasData)
                        }
                    }.also {
                        it.show(hostActivity)
                    }
                }
            }
        }
    }

    private fun submitComment(content: String) {
        // The draft is cleared only if this controller is resumed when the check callback runs;
        // the event is logged either way.
        viewModel.checkText(content) {
            if (isResumed) {
                textSaved = ""
            }
            logEvent("GSXQ0002")
        }
    }
}
