/*
 * Keeps the strip's lines in a list and builds one single-line TextView row per item. Each row's
 * height is the strip's height divided by the display count, so that many rows fill the strip. The
 * adapter remembers the RecyclerView it is attached to and listens to that view's layout; when the
 * strip's height changes, it posts a full rebind so that the rows' heights are worked out again on
 * bind. Until the strip has been measured and a positive count has been set, rows wrap their
 * content.
 */
package com.quanetia.xindao.feature.views.widgets.sortcmt

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/** The rows of a scrolling comment strip: one line of text each, [setDisplayCount] of them filling the strip's height. */
class SortCmtAdapter : RecyclerView.Adapter<SortCmtAdapter.Holder>() {

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    private val items = ArrayList<CharSequence>()
    private var displayCount = 0
    private var strip: RecyclerView? = null
    /**
     * Only a change of height counts. A move that keeps the height (top 0→10, bottom 100→110) does
     * nothing. The rebind is posted so that it runs after the current layout pass, not inside it.
     */
    private val stripLayoutListener = View.OnLayoutChangeListener { v, _, top, _, bottom, _, oldTop, _, oldBottom ->
        if (bottom - top != oldBottom - oldTop) v.post { notifyDataSetChanged() }
    }

    /**
     * Example: a 300 px strip with a display count of 5 gives 60 px rows. With 301 px, integer
     * division still gives 60. A null strip, a count of 0 or below, or an unmeasured strip gives
     * WRAP_CONTENT.
     */
    private fun rowHeight(parent: ViewGroup?): Int =
        if (parent != null && displayCount > 0 && parent.height > 0) parent.height / displayCount else ViewGroup.LayoutParams.WRAP_CONTENT

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        strip = recyclerView
        recyclerView.addOnLayoutChangeListener(stripLayoutListener)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        recyclerView.removeOnLayoutChangeListener(stripLayoutListener)
        // The reference is cleared only when it is this strip, so detaching from another
        // RecyclerView keeps the current one.
        if (strip === recyclerView) strip = null
    }

    fun setItems(list: List<CharSequence>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    fun addItem(item: CharSequence) {
        items.add(item)
        notifyItemInserted(items.size - 1)
    }

    fun setDisplayCount(count: Int) {
        displayCount = count
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val rowHeight = if (displayCount > 0 && parent.height > 0) parent.height / displayCount else ViewGroup.LayoutParams.WRAP_CONTENT
        return Holder(TextView(parent.context).apply {
            maxLines = 1
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight)
        })
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.text.text = items[position]
        // The height is set on every bind, so a recycled row picks up the current size and count
        // instead of the ones it was built with.
        holder.text.layoutParams.height = rowHeight(strip)
    }
}
