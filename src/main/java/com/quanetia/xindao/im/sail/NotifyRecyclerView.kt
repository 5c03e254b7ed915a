package com.quanetia.xindao.im.sail

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * A list whose rows are drawn by the [ItemPool] registered for their type (a plain text row
 * otherwise); [flowTag] hears which row was tapped.
 */
class NotifyRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RecyclerView(context, attrs) {

    val notifyContainer = NotifyContainer()

    val flowTag = FlowTag()

    init {
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        adapter = notifyContainer.notifyAdapter
    }

    /** The rows the list shows. */
    inner class NotifyContainer {
        val notifyAdapter = NotifyAdapter()

        fun notifyAdapterSetData(list: List<*>?) {
            notifyAdapter.items = list.orEmpty()
            notifyAdapter.notifyDataSetChanged()
        }
    }

    /** Who hears a tap on a row: the row and its position. */
    class FlowTag {
        var onItemClick: ((View, Int) -> Unit)? = null
    }

    /** Draws an item of type [T]. */
    interface ItemPool<T> {
        fun createView(parent: ViewGroup): View
        fun bind(view: View, item: T)
    }

    inner class NotifyAdapter : Adapter<ViewHolder>() {
        var items: List<*> = emptyList<Any>()
        private val pools = mutableListOf<Pair<Class<*>, ItemPool<*>>>()

        /** Draws the items of type [T] with [pool] for as long as [owner] lives. */
        inline fun <reified T> register(owner: LifecycleOwner, pool: ItemPool<T>) = register(owner, T::class.java, pool)

        fun <T> register(owner: LifecycleOwner, type: Class<T>, pool: ItemPool<T>) {
            pools += type to pool
        }

        override fun getItemViewType(position: Int) = pools.indexOfFirst { it.first.isInstance(items[position]) }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
            object : ViewHolder(if (viewType < 0) TextView(parent.context) else pools[viewType].second.createView(parent)) {}

        @Suppress("UNCHECKED_CAST")
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val item = items[position]
            val type = holder.itemViewType
            if (type < 0) (holder.itemView as TextView).text = item.toString()
            else (pools[type].second as ItemPool<Any?>).bind(holder.itemView, item)
            holder.itemView.setOnClickListener { v -> flowTag.onItemClick?.invoke(v, holder.bindingAdapterPosition) }
        }

        override fun getItemCount() = items.size
    }
}
