/*
 * Lets the user reorder the dialog's image thumbnails by dragging them horizontally. It keeps the
 * indicator adapter, the picture adapter and the view model's uploadPics list in the same order.
 * Header rows of the indicator adapter can neither be dragged nor be dropped on. During a drag,
 * onMove swaps entries in all three lists. When the drag ends, clearView resets the item's scale
 * and fully refreshes both adapters.
 */
package com.quanetia.xindao.groupware

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import java.util.Collections

/**
 * Drag directions are LEFT and RIGHT, and the swipe directions are 0, so swiping is disabled and
 * onSwiped has nothing to do.
 */
internal class ItemTouchCallback(private val dialog: BlackboardEditDialog) :
    ItemTouchHelper.SimpleCallback(
        ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT,
        0
    ) {

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        val headerCount = dialog.getIndicatorAdapter().headerCount
        if (viewHolder.bindingAdapterPosition < headerCount) {
            return false
        }
        val minPos = headerCount
        // Valid targets lie in [headerCount, headerCount + data.size); for example, one header and
        // three thumbnails allow positions 1 to 3.
        val maxPos = minPos + dialog.getIndicatorAdapter().data.size
        val targetPosition = target.bindingAdapterPosition
        if (targetPosition < minPos || targetPosition >= maxPos) {
            return false
        }
        dialog.getIndicatorAdapter().notifyItemMoved(
            viewHolder.bindingAdapterPosition,
            target.bindingAdapterPosition
        )
        val pics = dialog.getViewModel().uploadPics.value
        val photos = dialog.getPicAdapter().data
        val thumbnails = dialog.getIndicatorAdapter().data
        // List indices drop the header offset: with one header, moving adapter position 2 onto
        // position 3 swaps list entries 1 and 2 in all three lists.
        val fromPos = viewHolder.bindingAdapterPosition - headerCount
        val toPos = target.bindingAdapterPosition - headerCount
        Collections.swap(thumbnails, fromPos, toPos)
        Collections.swap(photos, fromPos, toPos)
        Collections.swap(pics, fromPos, toPos)
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}

    /**
     * 选中Item时的交互事件
     */
    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        super.onSelectedChanged(viewHolder, actionState)
        val headerCount = dialog.getIndicatorAdapter().headerCount
        // A selected header is reset at once through clearView, so it is not shown as lifted.
        if (viewHolder != null && viewHolder.bindingAdapterPosition < headerCount) {
            val indicator = dialog.view?.findViewById<RecyclerView>(R.id.rc_indicator)
            if (indicator != null) {
                clearView(indicator, viewHolder)
                return
            }
        }
        // ItemTouchHelper passes a null holder when the drag ends, so only an actual selection
        // gets enlarged.
        viewHolder?.itemView?.apply {
            scaleX = 1.1f
            scaleY = 1.1f
        }
    }

    /**
     * 交互事件结束
     */
    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        viewHolder.itemView.apply {
            scaleX = 1f
            scaleY = 1f
        }
        dialog.getPicAdapter().notifyDataSetChanged()
        dialog.getIndicatorAdapter().notifyDataSetChanged()
    }

    override fun canDropOver(
        recyclerView: RecyclerView,
        current: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        if (current.bindingAdapterPosition < dialog.getIndicatorAdapter().headerCount) {
            return false
        }
        if (target.bindingAdapterPosition < dialog.getIndicatorAdapter().headerCount) {
            return false
        }
        return super.canDropOver(recyclerView, current, target)
    }
}
