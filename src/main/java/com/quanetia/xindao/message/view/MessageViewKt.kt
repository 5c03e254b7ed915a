/*
 * Binds the attachment area of a message list item from a MessageBean, using one of two regions:
 * content_container, a row of up to three reward slots, or content_normal, an image-and-text
 * frame. bindMessage chooses the region in a fixed order: rewards first, then topic, mood or
 * comment via bindNormalContent, then the generic attach record via bindAttachContent, and
 * otherwise hides both regions. Each binder shows its own region and hides the other one. Each
 * binder also re-sets every size, margin, edge width, background, text color and visibility it
 * touches, because the same view may be bound again for another message. Both content_normal
 * binders call resetAttachMargins to undo the zero left margins that the travel branch sets.
 */
package com.quanetia.xindao.message.view

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.quanetia.cookielib.makeGone
import com.quanetia.cookielib.makeInvisible
import com.quanetia.cookielib.makeVisible
import com.quanetia.util.dipToPx
import com.quanetia.util.dpToPxRounded
import com.quanetia.xindao.entity.boolValue
import com.quanetia.xindao.entity.message.EVENT_PSYCHOMETRY_RECOMMEND
import com.quanetia.xindao.entity.message.EVENT_STAMP_REWARDS
import com.quanetia.xindao.entity.message.EVENT_TRAVEL_COMMENT
import com.quanetia.xindao.entity.message.EVENT_TRAVEL_COMMENT_LIKE_AMOUNT
import com.quanetia.xindao.entity.message.EVENT_TRAVEL_COMMENT_REJECTED
import com.quanetia.xindao.entity.message.EVENT_TRAVEL_LIKED
import com.quanetia.xindao.entity.message.EVENT_TRAVEL_REJECTED
import com.quanetia.xindao.entity.message.EVENT_TRAVEL_TOPIC
import com.quanetia.xindao.entity.message.EVENT_WORRIES_COMMENT
import com.quanetia.xindao.entity.message.EVENT_WORRIES_LIKED
import com.quanetia.xindao.entity.message.EVENT_WORRIES_PASS
import com.quanetia.xindao.entity.message.EVENT_WORRIES_REJECTED
import com.quanetia.xindao.entity.message.MessageBean
import com.quanetia.xindao.entity.reward.RewardContainer
import com.quanetia.xindao.feature.image.getResizedUrl
import com.quanetia.xindao.feature.image.loadImage
import com.quanetia.xindao.feature.views.widgets.EdgeTransparentView
import com.quanetia.xindao.message.R

/**
 * The order of checks decides the layout. A message with both rewards and a mood shows only the
 * rewards. For example, if rewardAttach is null, attachRewards is an empty list and attachMood is
 * set, the message goes to bindNormalContent.
 */
fun MessageBean.bindMessage(view: View) {
    if (rewardAttach != null || !attachRewards.isNullOrEmpty()) {
        bindRewards(this, view)
    } else if (attachMood != null || attachComment != null || topic != null) {
        bindNormalContent(this, view)
    } else if (attach != null) {
        bindAttachContent(this, view)
    } else {
        // Both regions are hidden here so that content from an earlier binding of the same view
        // does not stay on screen.
        view.findViewById<LinearLayout>(R.id.content_container).makeGone()
        view.findViewById<FrameLayout>(R.id.content_normal).makeGone()
    }
}

/**
 * A single rewardAttach wins over attachRewards. It is wrapped in a one-element list so both
 * sources go through the same three-slot loop. Rewards past index 2 are never shown.
 */
private fun bindRewards(item: MessageBean, view: View) {
    val rewards = item.rewardAttach?.let { reward ->
        mutableListOf<RewardContainer?>().also { it.add(reward) }
    } ?: item.attachRewards
    // These three arrays run in parallel: index i names the image, the "got" marker and the amount
    // TextView of the same slot.
    val container = arrayOf(R.id.container_0, R.id.container_1, R.id.container_2)
    val getIv = arrayOf(R.id.iv_container_get_0, R.id.iv_container_get_1, R.id.iv_container_get_2)
    val amountIv = arrayOf(R.id.tv_amount_0, R.id.tv_amount_1, R.id.tv_amount_2)
    for (i in container.indices) {
        val ivContainer = view.findViewById<LinearLayout>(R.id.content_container).findViewById<ImageView>(container[i])
        val ivGet = view.findViewById<LinearLayout>(R.id.content_container).findViewById<ImageView>(getIv[i])
        val tvAmount = view.findViewById<LinearLayout>(R.id.content_container).findViewById<TextView>(amountIv[i])
        // getOrNull yields null for a null list, for an index past the end, and for a null entry.
        // All three cases leave the slot empty.
        val rewardContainer = rewards?.getOrNull(i)
        if (rewardContainer != null) {
            ivContainer.loadImage(rewardContainer.icon)
            // Stamp-reward events and containers of type 2 get the stamp background with 8dp
            // padding. All others have their background and padding cleared so a reused slot loses
            // earlier styling.
            if (item.event == EVENT_STAMP_REWARDS) {
                ivContainer.setBackgroundResource(R.drawable.bg_item_stamp)
                val padding = 8f.dipToPx().toInt()
                ivContainer.setPadding(padding, padding, padding, padding)
            } else if (rewardContainer.type == 2) {
                ivContainer.setBackgroundResource(R.drawable.bg_item_stamp)
                val padding = 8f.dipToPx().toInt()
                ivContainer.setPadding(padding, padding, padding, padding)
            } else {
                ivContainer.background = null
                ivContainer.setPadding(0, 0, 0, 0)
            }
            // A null or non-positive size hides the count. A size of 3 shows "×3".
            if ((rewardContainer.size ?: 0) > 0) {
                tvAmount.text = "×${rewardContainer.size}"
                tvAmount.makeVisible()
            } else {
                tvAmount.makeGone()
            }
            (ivContainer.parent as View).makeVisible()
            // One message-level flag controls the marker on every filled slot. The marker shows
            // only when boolValue() of isGetReward is true.
            ivGet.visibility = if (item.isGetReward.boolValue()) View.VISIBLE else View.GONE
        } else {
            (ivContainer.parent as View).makeInvisible()
            ivGet.makeInvisible()
        }
    }
    view.findViewById<LinearLayout>(R.id.content_container).makeVisible()
    view.findViewById<FrameLayout>(R.id.content_normal).makeGone()
}

/**
 * The four attach fields are read once. The image frame is sized, then styled by event group, then
 * each piece is shown only when it is non-empty. hasContent records whether any piece was shown,
 * and if none was, the whole frame is hidden.
 */
private fun bindAttachContent(item: MessageBean, view: View) {
    val attachIcon = item.attach?.attachIcon
    val extIcon = item.attach?.extIcon
    val mainText = item.attach?.mainText
    val mainContent = item.attach?.mainContent
    // Edge fading starts at zero on every bind. Only the travel branch sets it again, to 20dp, and
    // not for the topic event.
    view.findViewById<FrameLayout>(R.id.content_normal).findViewById<EdgeTransparentView>(R.id.etv_img).setEdgeWidth(0f)
    var hasContent = false
    // If either text is missing, the image frame is 48x48dp. If both are present, it is 90x65dp.
    // The travel and psychometry branches below can override this size.
    if (mainText.isNullOrEmpty() || mainContent.isNullOrEmpty()) {
        view.findViewById<FrameLayout>(R.id.content_normal).findViewById<View>(R.id.etv_img).apply {
            layoutParams.apply {
                width = 48.dpToPxRounded()
                height = 48.dpToPxRounded()
            }
            // Assigning layoutParams back to the view makes it apply the changed size. Only
            // mutating the params object would not request a new layout.
            layoutParams = layoutParams
        }
    } else {
        view.findViewById<FrameLayout>(R.id.content_normal).findViewById<View>(R.id.etv_img).apply {
            layoutParams.apply {
                width = 90.dpToPxRounded()
                height = 65.dpToPxRounded()
            }
            layoutParams = layoutParams
        }
    }
    // Margins are restored before the event branch because the travel branch may set them to zero.
    resetAttachMargins(view)
    when (item.event) {
        EVENT_WORRIES_LIKED, EVENT_WORRIES_COMMENT, EVENT_WORRIES_PASS, EVENT_WORRIES_REJECTED -> {
            view.findViewById<FrameLayout>(R.id.content_normal).setBackgroundResource(R.drawable.tab_content_bg_worries)
            view.findViewById<FrameLayout>(R.id.content_normal).findViewById<TextView>(R.id.attach_text).setTextColor(0xFF446778.toInt())
            view.findViewById<FrameLayout>(R.id.content_normal).findViewById<View>(R.id.attach_mark).makeGone()
        }
        // For every travel event the frame is 70x65dp, and attach_mark shows only when attachIcon
        // is non-empty. All travel events except the topic one also get 20dp edge fading and zero
        // left margins on the title and text.
        EVENT_TRAVEL_COMMENT, EVENT_TRAVEL_LIKED, EVENT_TRAVEL_COMMENT_LIKE_AMOUNT, EVENT_TRAVEL_REJECTED, EVENT_TRAVEL_COMMENT_REJECTED, EVENT_TRAVEL_TOPIC -> {
            view.findViewById<FrameLayout>(R.id.content_normal).setBackgroundResource(R.drawable.tab_content_bg_travel)
            view.findViewById<FrameLayout>(R.id.content_normal).findViewById<TextView>(R.id.attach_text).setTextColor(0xFF666666.toInt())
            view.findViewById<FrameLayout>(R.id.content_normal).findViewById<View>(R.id.attach_mark).apply {
                visibility = if (attachIcon.isNullOrEmpty()) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
                if (item.event != EVENT_TRAVEL_TOPIC) {
                    view.findViewById<FrameLayout>(R.id.content_normal).findViewById<EdgeTransparentView>(R.id.etv_img).setEdgeWidth(20f.dipToPx())
                }
            }
            view.findViewById<FrameLayout>(R.id.content_normal).findViewById<View>(R.id.etv_img).apply {
                layoutParams.apply {
                    width = 70.dpToPxRounded()
                    height = 65.dpToPxRounded()
                }
                layoutParams = layoutParams
            }
            if (item.event != EVENT_TRAVEL_TOPIC) {
                view.findViewById<FrameLayout>(R.id.content_normal).findViewById<View>(R.id.attach_title).apply {
                    (layoutParams as ConstraintLayout.LayoutParams).apply {
                        leftMargin = 0
                    }
                    layoutParams = layoutParams
                }
                view.findViewById<FrameLayout>(R.id.content_normal).findViewById<View>(R.id.attach_text).apply {
                    (layoutParams as ConstraintLayout.LayoutParams).apply {
                        leftMargin = 0
                    }
                    layoutParams = layoutParams
                }
            }
        }
        else -> {
            view.findViewById<FrameLayout>(R.id.content_normal).setBackgroundResource(R.drawable.tab_content_bg)
            view.findViewById<FrameLayout>(R.id.content_normal).findViewById<TextView>(R.id.attach_text).setTextColor(0xFF666666.toInt())
            view.findViewById<FrameLayout>(R.id.content_normal).findViewById<View>(R.id.attach_mark).makeGone()
        }
    }
    // This runs after the when block. Its background, text color, hidden mark and 65x65dp size
    // override whatever the event branch set for this event.
    if (item.event == EVENT_PSYCHOMETRY_RECOMMEND) {
        view.findViewById<FrameLayout>(R.id.content_normal).setBackgroundResource(R.drawable.tab_content_bg)
        view.findViewById<FrameLayout>(R.id.content_normal).findViewById<TextView>(R.id.attach_text).setTextColor(0xFF666666.toInt())
        view.findViewById<FrameLayout>(R.id.content_normal).findViewById<View>(R.id.attach_mark).makeGone()
        view.findViewById<FrameLayout>(R.id.content_normal).findViewById<View>(R.id.etv_img).apply {
            layoutParams.apply {
                width = 65.dpToPxRounded()
                height = 65.dpToPxRounded()
            }
            layoutParams = layoutParams
        }
    }
    // Whatever size was set above, the image frame is hidden when there is no icon. The icon URL
    // is resized to a 60dp target before loading.
    if (attachIcon.isNullOrEmpty()) {
        view.findViewById<FrameLayout>(R.id.content_normal).findViewById<View>(R.id.etv_img).makeGone()
    } else {
        view.findViewById<FrameLayout>(R.id.content_normal).findViewById<View>(R.id.etv_img).makeVisible()
        view.findViewById<FrameLayout>(R.id.content_normal).findViewById<ImageView>(R.id.attach_img).loadImage(attachIcon.getResizedUrl(60.dpToPxRounded()))
        hasContent = true
    }
    if (extIcon.isNullOrEmpty()) {
        view.findViewById<FrameLayout>(R.id.content_normal).findViewById<View>(R.id.attach_mood).makeGone()
    } else {
        view.findViewById<FrameLayout>(R.id.content_normal).findViewById<View>(R.id.attach_mood).makeVisible()
        view.findViewById<FrameLayout>(R.id.content_normal).findViewById<ImageView>(R.id.attach_mood).loadImage(extIcon.getResizedUrl(60.dpToPxRounded()))
        hasContent = true
    }
    if (mainText.isNullOrEmpty()) {
        view.findViewById<FrameLayout>(R.id.content_normal).findViewById<View>(R.id.attach_title).makeGone()
    } else {
        view.findViewById<FrameLayout>(R.id.content_normal).findViewById<TextView>(R.id.attach_title).apply {
            makeVisible()
            text = mainText
        }
        hasContent = true
    }
    // The text is also cleared when empty, so a reused view does not keep the previous message's
    // content.
    if (mainContent.isNullOrEmpty()) {
        view.findViewById<FrameLayout>(R.id.content_normal).findViewById<View>(R.id.attach_text).makeGone()
        view.findViewById<FrameLayout>(R.id.content_normal).findViewById<TextView>(R.id.attach_text).text = null
    } else {
        view.findViewById<FrameLayout>(R.id.content_normal).findViewById<View>(R.id.attach_text).makeVisible()
        view.findViewById<FrameLayout>(R.id.content_normal).findViewById<TextView>(R.id.attach_text).text = mainContent
        hasContent = true
    }
    // If none of icon, extra icon, title or text was present, the frame is hidden even though the
    // event styling was already applied.
    if (hasContent) {
        view.findViewById<FrameLayout>(R.id.content_normal).makeVisible()
    } else {
        view.findViewById<FrameLayout>(R.id.content_normal).makeGone()
    }
    view.findViewById<LinearLayout>(R.id.content_container).makeGone()
}

/**
 * Four strings are taken from topic, then attachMood, then attachComment, in that order. Each
 * defaults to "", so later steps only need isEmpty checks.
 */
private fun bindNormalContent(item: MessageBean, view: View) {
    val contentImg: String
    val moodIcon: String
    val contentName: String
    val extraContent: String
    when {
        item.topic != null -> {
            contentImg = item.topic?.img ?: ""
            moodIcon = ""
            contentName = item.topic?.name ?: ""
            extraContent = ""
        }
        item.attachMood != null -> {
            contentImg = item.attachMood?.containerImg ?: ""
            moodIcon = item.attachMood?.icon ?: ""
            contentName = item.attachMood?.content ?: ""
            extraContent = item.attachMood?.extraContent ?: ""
        }
        item.attachComment != null -> {
            // A comment of type 1 supplies a container icon, a mood tag icon and msgContent. Any
            // other type gives text only, from commentContent.
            if (item.attachComment?.type == 1) {
                contentImg = item.attachComment?.containerIcon ?: ""
                moodIcon = item.attachComment?.moodTagIcon ?: ""
                contentName = item.attachComment?.msgContent ?: ""
            } else {
                contentImg = ""
                moodIcon = ""
                contentName = item.attachComment?.commentContent ?: ""
            }
            extraContent = ""
        }
        else -> {
            contentImg = ""
            moodIcon = ""
            contentName = ""
            extraContent = ""
        }
    }
    // Edge fading is always zero in this binder, since a reused view may still carry the 20dp
    // travel setting.
    view.findViewById<FrameLayout>(R.id.content_normal).findViewById<EdgeTransparentView>(R.id.etv_img).setEdgeWidth(0f)
    if (contentImg.isEmpty()) {
        view.findViewById<FrameLayout>(R.id.content_normal).findViewById<View>(R.id.etv_img).makeGone()
    } else {
        view.findViewById<FrameLayout>(R.id.content_normal).findViewById<View>(R.id.etv_img).makeVisible()
        // Unlike bindAttachContent, images here are loaded from the URL as given, without
        // getResizedUrl.
        view.findViewById<FrameLayout>(R.id.content_normal).findViewById<ImageView>(R.id.attach_img).loadImage(contentImg)
    }
    if (moodIcon.isEmpty()) {
        view.findViewById<FrameLayout>(R.id.content_normal).findViewById<View>(R.id.attach_mood).makeGone()
    } else {
        view.findViewById<FrameLayout>(R.id.content_normal).findViewById<View>(R.id.attach_mood).makeVisible()
        view.findViewById<FrameLayout>(R.id.content_normal).findViewById<ImageView>(R.id.attach_mood).loadImage(moodIcon)
    }
    // attach_text is made visible on every call here, even when the chosen string is empty.
    view.findViewById<FrameLayout>(R.id.content_normal).findViewById<View>(R.id.attach_text).makeVisible()
    resetAttachMargins(view)
    // With no extra content, the frame is 48x48dp, the title is hidden and contentName goes into
    // attach_text. With extra content, for example a mood with extraContent set, the frame is
    // 90x65dp, contentName becomes the title and extraContent becomes the text.
    if (extraContent.isEmpty()) {
        view.findViewById<FrameLayout>(R.id.content_normal).findViewById<View>(R.id.etv_img).apply {
            layoutParams.apply {
                width = 48.dpToPxRounded()
                height = 48.dpToPxRounded()
            }
            layoutParams = layoutParams
        }
        view.findViewById<FrameLayout>(R.id.content_normal).findViewById<View>(R.id.attach_title).makeGone()
        view.findViewById<FrameLayout>(R.id.content_normal).findViewById<TextView>(R.id.attach_text).text = contentName
    } else {
        view.findViewById<FrameLayout>(R.id.content_normal).findViewById<View>(R.id.etv_img).apply {
            layoutParams.apply {
                width = 90.dpToPxRounded()
                height = 65.dpToPxRounded()
            }
            layoutParams = layoutParams
        }
        view.findViewById<FrameLayout>(R.id.content_normal).findViewById<TextView>(R.id.attach_title).apply {
            makeVisible()
            text = contentName
        }
        view.findViewById<FrameLayout>(R.id.content_normal).findViewById<TextView>(R.id.attach_text).text = extraContent
    }
    // Only worries events get their own styling here. Every other event, travel included, gets the
    // default background, and attach_mark is hidden in every case.
    when (item.event) {
        EVENT_WORRIES_LIKED, EVENT_WORRIES_COMMENT, EVENT_WORRIES_PASS, EVENT_WORRIES_REJECTED -> {
            view.findViewById<FrameLayout>(R.id.content_normal).setBackgroundResource(R.drawable.tab_content_bg_worries)
            view.findViewById<FrameLayout>(R.id.content_normal).findViewById<TextView>(R.id.attach_text).setTextColor(0xFF446778.toInt())
            view.findViewById<FrameLayout>(R.id.content_normal).findViewById<View>(R.id.attach_mark).makeGone()
        }
        else -> {
            view.findViewById<FrameLayout>(R.id.content_normal).setBackgroundResource(R.drawable.tab_content_bg)
            view.findViewById<FrameLayout>(R.id.content_normal).findViewById<TextView>(R.id.attach_text).setTextColor(0xFF666666.toInt())
            view.findViewById<FrameLayout>(R.id.content_normal).findViewById<View>(R.id.attach_mark).makeGone()
        }
    }
    // Unlike bindAttachContent, this binder shows the frame without checking whether anything was
    // filled in.
    view.findViewById<FrameLayout>(R.id.content_normal).makeVisible()
    view.findViewById<LinearLayout>(R.id.content_container).makeGone()
}

/** Restores the 9dp left margins of the title and text each time: events 61 to 65 zero them, and the view may be reused. */
private fun resetAttachMargins(view: View) {
    // Both views must have ConstraintLayout.LayoutParams, or the cast below throws.
    for (id in intArrayOf(R.id.attach_title, R.id.attach_text)) {
        view.findViewById<FrameLayout>(R.id.content_normal).findViewById<View>(id).apply {
            (layoutParams as ConstraintLayout.LayoutParams).apply {
                leftMargin = 9.dpToPxRounded()
            }
            layoutParams = layoutParams
        }
    }
}
