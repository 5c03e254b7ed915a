/*
 * Fills a chat-group card view from an IslandChatGroupBean and styles its join button.
 * bindGroupCard looks up each child view by id and skips any that are absent. It then hands the
 * button to one of two private helpers, chosen by auditType. Each helper picks a state in a fixed
 * priority order and sets the RTextView helper's selected-state colors for that state. It then
 * sets isSelected so those colors show, while the plain join or apply state leaves the button
 * unselected.
 */
package com.quanetia.xindao.feature.views

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.quanetia.cookielib.makeGone
import com.quanetia.cookielib.makeVisible
import com.quanetia.util.dpToPxRounded
import com.quanetia.xindao.entity.island.IslandChatGroupBean
import com.quanetia.xindao.feature.image.getIconUrl
import com.quanetia.xindao.feature.image.loadImageFull
import com.ruffian.library.widget.RTextView

fun View.bindGroupCard(info: IslandChatGroupBean) {
    val ivCover = findViewById<ImageView>(R.id.iv_islandchat_cover)
    val tvName = findViewById<TextView>(R.id.tv_islandchat_name)
    val llAmount = findViewById<ViewGroup>(R.id.ll_islandchat_amount)
    val llLabel = findViewById<ViewGroup>(R.id.ll_islandchat_label)
    val tvDesc = findViewById<TextView>(R.id.tv_islandchat_desc)
    val btnJoin = findViewById<RTextView>(R.id.btn_join)
    // The icon URL is requested for 60dp converted to pixels.
    ivCover?.loadImageFull(getIconUrl(info.icon, dpToPxRounded(60)))
    tvName?.text = info.name
    (llAmount?.getChildAt(1) as? TextView)?.text = info.memberCnt.toString()
    llLabel?.run {
        // Child i shows label i, and children past the end of the label list, or with null or
        // empty text, are hidden. For example, with two labels and three children the third child
        // is gone. Children that are not TextViews are only shown or hidden.
        repeat(childCount) {
            val view = getChildAt(it)
            val labelText = info.labelText?.getOrNull(it)
            if (labelText.isNullOrEmpty()) {
                view.makeGone()
            } else {
                view.makeVisible()
                (view as? TextView)?.text = labelText
            }
        }
    }
    tvDesc?.text = info.content

    // auditType 1: joining requires an application
    when (info.auditType) {
        1 -> btnJoin.updateApplyButton(info)
        else -> btnJoin.updateJoinButton(info)
    }
}

/**
 * A null button makes this a no-op. status 2 (joined) is checked before memberLimit, so a member
 * of a full group still gets the enter state.
 */
private fun RTextView?.updateJoinButton(bean: IslandChatGroupBean) {
    this ?: return
    val isJoined = bean.status == 2
    val memberLimit = bean.memberLimit
    if (isJoined) {
        helper?.run {
            setBorderWidthNormal(dpToPxRounded(1))
            setTextColorSelected(0xFF328AFF.toInt())
            setBackgroundColorSelected(0xFFFFFFFF.toInt())
        }
        // Selecting the button is what makes the helper's selected text and background colors
        // apply. The join state clears it and falls back to the normal styling.
        isSelected = true
        text = "进入"
    } else if (memberLimit) {
        helper?.run {
            setBorderWidthNormal(0)
            setTextColorSelected(0xFFAAAAAA.toInt())
            setBackgroundColorSelected(0xFFE9E9E9.toInt())
        }
        isSelected = true
        text = "已满员"
    } else {
        isSelected = false
        text = "加入"
    }
}

/**
 * Works like updateJoinButton, with a pending state (applyStatus 1) placed between joined and
 * full. A pending application therefore shows even when the group is full.
 */
private fun RTextView?.updateApplyButton(bean: IslandChatGroupBean) {
    this ?: return
    val isJoined = bean.status == 2
    val memberLimit = bean.memberLimit
    if (isJoined) {
        helper?.run {
            setBorderWidthNormal(dpToPxRounded(1))
            setTextColorSelected(0xFF328AFF.toInt())
            setBackgroundColorSelected(0xFFFFFFFF.toInt())
        }
        isSelected = true
        text = "进入"
    } else if (bean.applyStatus == 1) {
        helper?.run {
            setBorderWidthNormal(0)
            setTextColorSelected(0xFF666666.toInt())
            setBackgroundColorSelected(0xFFE9E9E9.toInt())
        }
        isSelected = true
        text = "申请中"
    } else if (memberLimit) {
        helper?.run {
            setBorderWidthNormal(0)
            setTextColorSelected(0xFFAAAAAA.toInt())
            setBackgroundColorSelected(0xFFE9E9E9.toInt())
        }
        isSelected = true
        text = "已满员"
    } else {
        isSelected = false
        text = "申请"
    }
}
