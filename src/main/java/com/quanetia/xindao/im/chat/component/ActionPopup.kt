/*
 * Shows a message's actions as one horizontal row of text views in a focusable PopupWindow placed
 * above the anchor. A click passes the view, its left edge and the item's index to the listener,
 * then dismisses; a long click forwards the row and the item. dismiss drops the window, so each
 * show builds a new one.
 */
package com.quanetia.xindao.im.chat.component

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import popmenu.PopMenuItem

/**
 * A message's action menu: one row of its actions (icon above text) shown above the message. A
 * tap reports the action's index and closes the menu.
 */
class ActionPopup(private val context: Context) {

    interface ActionPopupListener {
        fun onItemClick(view: View, lastX: Int, index: Int)

        fun onItemLongClick(popupView: View, currentView: View, position: Int): Boolean
    }

    private var window: PopupWindow? = null

    fun show(anchor: View, actions: List<PopMenuItem>, listener: ActionPopupListener?) {
        val row = LinearLayout(context)
        row.orientation = LinearLayout.HORIZONTAL
        row.setBackgroundColor(0xE6333333.toInt())
        // 8 dp in pixels, e.g. density 3 gives 24 px.
        val pad = (8 * context.resources.displayMetrics.density).toInt()
        actions.forEachIndexed { index, item ->
            row.addView(TextView(context).apply {
                text = item.text
                setTextColor(Color.WHITE)
                gravity = Gravity.CENTER
                setPadding(pad, pad, pad, pad)
                // Icon 0 means none; otherwise it is drawn above the text.
                if (item.icon != 0) setCompoundDrawablesWithIntrinsicBounds(0, item.icon, 0, 0)
                setOnClickListener {
                    listener?.onItemClick(it, it.left, index)
                    dismiss()
                }
                setOnLongClickListener { listener?.onItemLongClick(row, it, index) ?: false }
            })
        }
        // Measured before showing so measuredHeight is known for the offset below.
        row.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        window = PopupWindow(row, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true).apply {
            isOutsideTouchable = true
            // The negative offset lifts the row from below the anchor to above it: a 120 px anchor
            // and 90 px row give -210.
            showAsDropDown(anchor, 0, -(anchor.height + row.measuredHeight))
        }
    }

    fun dismiss() {
        window?.dismiss()
        window = null
    }
}
