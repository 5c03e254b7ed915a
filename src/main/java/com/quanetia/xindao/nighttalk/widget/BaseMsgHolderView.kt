package com.quanetia.xindao.nighttalk.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.quanetia.xindao.entity.nighttalk.NightTalkRecordBean

/**
 * 消息持有者: one part of a night talk record (contentPos 0 the question, 1 and 2 the answers),
 * at row itemPos; taps go to [itemClickListener].
 */
abstract class BaseMsgHolderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    interface MsgHolderListener {
        fun onLikeClick(group: View, postion: Int, viewId: Int, data: NightTalkRecordBean?)
        fun onReportClick(group: View, postion: Int, viewId: Int, data: NightTalkRecordBean?)
        fun onItemClick(group: View, postion: Int, viewId: Int, data: NightTalkRecordBean?)

        // The avatar opens what a tap on the part opens.
        fun onAvatarClick(group: View, postion: Int, viewId: Int, data: NightTalkRecordBean?) =
            onItemClick(group, postion, viewId, data)

        // A long press on the text offers the report.
        fun onContentLongClick(group: View, postion: Int, viewId: Int, data: NightTalkRecordBean?) =
            onReportClick(group, postion, viewId, data)
    }

    var itemData: NightTalkRecordBean? = null
        private set
    var itemPos = -1
        private set
    var contentPos = 0
        private set
    protected var itemClickListener: MsgHolderListener? = null

    open fun showMsg(record: NightTalkRecordBean, pos: Int, contentPos: Int) {
        itemData = record
        itemPos = pos
        this.contentPos = contentPos
    }

    /** Streamed text as shown: without the blank lines and spaces around it. */
    protected fun formatContent(content: String?): CharSequence = content?.trim().orEmpty()

    fun setOnItemClickListener(listener: MsgHolderListener?) {
        itemClickListener = listener
    }
}
