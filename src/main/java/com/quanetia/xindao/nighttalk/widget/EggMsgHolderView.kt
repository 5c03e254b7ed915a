/*
 * Renders one egg-type answer inside a night-talk record: showMsg picks the answer at contentPos -
 * 1 and hands off to updateViews, which shows a typing animation while the answer is pending and
 * the formatted text plus like state once it has content. While the answer's status is BEGIN or
 * RUNNING, a lifecycle-scoped coroutine re-runs updateViews every 120 ms so changes in itemData
 * appear on screen. refreshJob is the only shared state; it is cancelled on a new answer id, on a
 * terminal status, on FAIL or a missing answer, and on detach.
 */
package com.quanetia.xindao.nighttalk.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.quanetia.cookielib.makeGone
import com.quanetia.cookielib.makeVisible
import com.quanetia.ui.findLifecycleOwner
import com.quanetia.util.dpToPxRounded
import com.quanetia.widgets.svga.PagAnimationView
import com.quanetia.xindao.entity.nighttalk.NightTalkRecordBean
import com.quanetia.xindao.feature.image.imageUrl
import com.quanetia.xindao.feature.image.loadImage
import com.quanetia.xindao.nighttalk.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import kotlin.jvm.JvmOverloads

/**
 * 消息持有者 - 彩蛋
 */
class EggMsgHolderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : BaseMsgHolderView(context, attrs, defStyleAttr, defStyleRes) {

    init {
        inflate(context, R.layout.mdr_nighttalk_item_answer_holder, this)
    }

    private val iconSize by lazy { dpToPxRounded(26) }

    private val ivAvatarBg by lazy { findViewById<ImageView>(R.id.a_bgavatar) }
    private val ivAvatar by lazy { findViewById<ImageView>(R.id.a_avatar) }
    private val tvName by lazy { findViewById<TextView>(R.id.a_nickname) }
    private val tvContent by lazy { findViewById<TextView>(R.id.a_content) }
    private val ivLike by lazy { findViewById<ImageView>(R.id.aic_like) }
    private val tvLike by lazy { findViewById<TextView>(R.id.atv_like) }
    private val vLike by lazy { findViewById<View>(R.id.v_like) }
    private val pavTyping by lazy { findViewById<PagAnimationView>(R.id.pav_typing) }

    private var refreshJob: Job? = null

    private fun updateViews() {
        val record = itemData ?: return
        // Answers are indexed from contentPos - 1, so contentPos 1 reads answers[0]; contentPos 0
        // gives index -1, which getOrNull turns into null and the view is hidden.
        val answer = record.answers?.getOrNull(contentPos - 1)
        if (answer == null || answer.answerStatus == "FAIL") {
            refreshJob?.cancel()
            makeGone()
            return
        }
        makeVisible()
        // A RUNNING answer with empty content also shows the typing animation.
        if (answer.answerStatus == "BEGIN" || answer.content.isNullOrEmpty()) {
            ivLike.makeGone()
            tvLike.makeGone()
            pavTyping.makeVisible()
            tvContent.text = ""
            // The isPlaying check stops the 120 ms polling from restarting the animation on every
            // tick.
            if (!pavTyping.isPlaying()) {
                pavTyping.playAsset("egg/typing.pag")
            }
        } else {
            pavTyping.makeGone()
            pavTyping.setImageResource(0)
            ivLike.makeVisible()
            tvLike.makeVisible()
            tvContent.text = formatContent(answer.content)
        }
        // This overrides the visibility set just above, so like controls show only when FINISHED;
        // a RUNNING answer with text shows no like button.
        val isFinished = answer.answerStatus == "FINISHED"
        ivLike.isVisible = isFinished
        tvLike.isVisible = isFinished
        // 头像信息
        ivAvatarBg.loadImage(answer.eggVO?.background.imageUrl(iconSize))
        ivAvatar.loadImage(answer.eggVO?.ppImg.imageUrl(iconSize))
        tvName.text = answer.eggVO?.name
        // 点赞信息
        val likeAnswer = itemData?.likeInfo?.answers?.getOrNull(contentPos - 1)
        val isLike = likeAnswer?.isUserLike == 1
        ivLike.isSelected = isLike
        tvLike.isSelected = isLike
        val count = likeAnswer?.likeCount ?: 0
        // A like count of 0 or null shows empty text; a count of 3 shows "3".
        tvLike.text = if (count > 0) count.toString() else ""
    }

    override fun showMsg(record: NightTalkRecordBean, pos: Int, contentPos: Int) {
        // oldAnswer is read before super.showMsg runs, so the id check compares the previously
        // bound answer with the new one. If both ids are null, they count as equal and the job
        // keeps running.
        val oldAnswer = itemData?.answers?.getOrNull(contentPos - 1)
        val answer = record.answers?.getOrNull(contentPos - 1)
        if (oldAnswer?.answerId != answer?.answerId) {
            refreshJob?.cancel()
        }
        super.showMsg(record, pos, contentPos)
        // A missing answer returns without calling updateViews, so visibility is left as it was.
        if (answer == null) {
            return
        }
        updateViews()
        if (answer.answerStatus != "BEGIN"
            && answer.answerStatus != "RUNNING"
        ) {
            refreshJob?.cancel()
        } else if (refreshJob?.isActive != true) {
            refreshJob = findLifecycleOwner()
                ?.lifecycleScope
                ?.launchWhenCreated {
                    while (isActive) {
                        delay(120)
                        withContext(Dispatchers.Main) {
                            updateViews()
                        }
                    }
                }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The listeners read itemPos, contentPos and itemData when the click happens, so they
        // follow later rebinds.
        ivAvatar.setOnClickListener { itemClickListener?.onAvatarClick(it, itemPos, contentPos, itemData) }
        vLike.setOnClickListener { itemClickListener?.onLikeClick(it, itemPos, contentPos, itemData) }
        tvContent.setOnLongClickListener {
            itemClickListener?.onContentLongClick(it, itemPos, contentPos, itemData)
            // Returning true consumes the long click.
            return@setOnLongClickListener true
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        refreshJob?.cancel()
    }
}
