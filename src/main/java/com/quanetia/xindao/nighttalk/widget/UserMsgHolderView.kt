/*
 * Shows one night-talk record as a question row: the asker's avatar and nickname from the record's
 * userVO, and the record's text. showMsg first calls the base class and then fills the three views
 * each time a record is bound. The listeners set in onAttachedToWindow read the base class's
 * itemPos, contentPos and itemData when the click happens, not when the view attaches, so they
 * report whichever record is bound at that moment.
 */
package com.quanetia.xindao.nighttalk.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import com.quanetia.xindao.entity.nighttalk.NightTalkRecordBean
import com.quanetia.xindao.feature.image.loadAvatar
import com.quanetia.xindao.nighttalk.R

/**
 * 消息持有者 - 提问: the question of a record and the user who asked it.
 */
class UserMsgHolderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : BaseMsgHolderView(context, attrs, defStyleAttr, defStyleRes) {

    init {
        // Inflation runs in init, before any of the lazy lookups below is first read, so
        // findViewById can find the three child views.
        inflate(context, R.layout.mdr_nighttalk_item_question_holder, this)
    }

    private val ivAvatar by lazy { findViewById<ImageView>(R.id.q_avatar) }
    private val tvName by lazy { findViewById<TextView>(R.id.q_nickname) }
    private val tvContent by lazy { findViewById<TextView>(R.id.q_content) }

    override fun showMsg(record: NightTalkRecordBean, pos: Int, contentPos: Int) {
        super.showMsg(record, pos, contentPos)
        ivAvatar.loadAvatar(record.userVO?.headImg)
        tvName.text = record.userVO?.nickName
        tvContent.text = record.content
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The listeners are set again on every attach; each set replaces the earlier listener
        // rather than adding a second one.
        ivAvatar.setOnClickListener { itemClickListener?.onAvatarClick(it, itemPos, contentPos, itemData) }
        tvContent.setOnLongClickListener {
            itemClickListener?.onContentLongClick(it, itemPos, contentPos, itemData)
            // Returning true marks the long press as consumed, so no ordinary click follows it.
            true
        }
    }
}
