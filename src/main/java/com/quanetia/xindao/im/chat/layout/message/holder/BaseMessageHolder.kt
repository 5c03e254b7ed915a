/*
 * Builds and holds the rows of a chat message list in a RecyclerView. The factory inflates a
 * layout and creates the matching holder for each view type. It gives the adapter to each holder
 * it builds, except the header and footer rows, and holders can later reach the adapter through
 * mAdapter. Subclasses fill the row in bindMessage from a MessageInfo and its position, may react
 * in the two open attach and detach hooks, and share the injected ChatManager and the listener set
 * on onItemClickListener.
 */
package com.quanetia.xindao.im.chat.layout.message.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import chatitem.ChatItemHolder
import app.message.MessageInfo
import com.quanetia.cookielib.DeviceUtils
import com.quanetia.xindao.im.R
import com.quanetia.xindao.im.chat.base.ChatManager
import com.quanetia.xindao.im.chat.layout.message.MessageAdapter
import com.quanetia.xindao.im.chat.layout.message.MessageLayout

abstract class BaseMessageHolder(
    rootView: View,
    protected val chatManager: ChatManager?
) : RecyclerView.ViewHolder(rootView), ChatItemHolder {

    var onItemClickListener: MessageLayout.ItemClickListener? = null

    /**
     * Starts as the same inflated view passed to RecyclerView.ViewHolder, and subclasses find
     * their child views inside it.
     */
    protected var rootView: View = rootView

    @JvmField
    var mAdapter: MessageAdapter? = null

    fun setAdapter(adapter: RecyclerView.Adapter<*>?) {
        // Null gives a null mAdapter, while any non-null adapter that is not a MessageAdapter
        // makes this cast throw ClassCastException.
        mAdapter = adapter as MessageAdapter?
    }

    /**
     * Receives the message for the row and its adapter position, and msg may be null, so each
     * override has to handle that case.
     */
    abstract fun bindMessage(msg: MessageInfo?, position: Int)

    /**
     * Empty default hook for subclasses that need work tied to the row being attached;
     * onViewDetached is the matching hook for detach.
     */
    open fun onViewAttached() {
    }

    open fun onViewDetached() {
    }

    object Factory {

        // Picks the item layout and holder for a view type; types without a holder of their own fall back to ContentItemHolder.
        @JvmStatic
        fun create(
            parent: ViewGroup,
            adapter: RecyclerView.Adapter<*>?,
            viewType: Int,
            manager: ChatManager?
        ): RecyclerView.ViewHolder {
            val context = parent.context
            // DeviceUtils.appContext() is used only when parent has no context.
            val inflater = LayoutInflater.from(context ?: DeviceUtils.appContext())
            // The TYPE_HEADER and TYPE_FOOTER rows return before setAdapter below, so their holders
            // never receive mAdapter.
            if (viewType == MessageAdapter.TYPE_HEADER) {
                val loading =
                    inflater.inflate(R.layout.mdr_im_loading_progress_bar, parent, false)
                return WrapContentMessageHolder(loading, manager)
            }
            if (viewType == MessageAdapter.TYPE_FOOTER) {
                val view =
                    inflater.inflate(R.layout.mdr_im_message_adapter_item_footer, parent, false)
                return SpacerMessageHolder(view, manager)
            }
            val view: View
            // Stays null for view types with no holder of their own, and the fallback after the
            // when fills it in.
            var holder: BaseMessageHolder? = null
            when (viewType) {
                in 256..275 -> {
                    // Types 256 through 275 share the empty layout, and only 259 and 264 get their
                    // own holders in that range, so type 270 becomes an EmptyItemHolder.
                    view = inflater.inflate(R.layout.mdr_im_message_adapter_item_empty, parent, false)
                    holder = when (viewType) {
                        259 -> EmptyItem259Holder(view, manager)
                        264 -> EmptyItem264Holder(view, manager)
                        else -> EmptyItemHolder(view, manager)
                    }
                }

                // 276 is just outside the 256..275 range tested earlier, so it needs a branch of
                // its own.
                276 -> {
                    view = inflater.inflate(R.layout.mdr_im_message_adapter_item_empty, parent, false)
                    holder = EmptyItem276Holder(view, manager)
                }

                280 -> {
                    view = inflater.inflate(R.layout.mdr_im_message_adapter_item_empty, parent, false)
                    holder = EmptyItem280Holder(view, manager)
                }

                278 -> {
                    view = inflater.inflate(R.layout.mdr_im_message_adapter_item_empty, parent, false)
                    holder = EmptyItem278Holder(view, manager)
                }

                288 -> {
                    view = inflater.inflate(R.layout.mdr_im_message_adapter_item_empty, parent, false)
                    holder = EmptyItem288Holder(view, manager)
                }

                279 -> {
                    view = inflater.inflate(R.layout.mdr_im_message_adapter_item_empty, parent, false)
                    holder = ContentTipsHolder(view, manager)
                }

                0 -> {
                    view = inflater.inflate(R.layout.mdr_im_message_adapter_item_content, parent, false)
                    holder = ContentItemHolder(view, manager)
                }

                277 -> {
                    view = inflater.inflate(R.layout.mdr_im_message_adapter_item_content, parent, false)
                    holder = ContentItem277Holder(view, manager)
                }

                281 -> {
                    view = inflater.inflate(R.layout.mdr_im_message_adapter_item_content, parent, false)
                    holder = GiftHolder(view, manager)
                }

                289 -> {
                    view = inflater.inflate(R.layout.mdr_im_message_adapter_item_content, parent, false)
                    holder = ContentItem289Holder(view, manager)
                }

                292 -> {
                    view = inflater.inflate(R.layout.mdr_im_message_adapter_item_content, parent, false)
                    holder = ContentItem292Holder(view, manager)
                }

                290 -> {
                    view = inflater.inflate(R.layout.mdr_im_message_adapter_item_content, parent, false)
                    holder = ContentItem290Holder(view, manager)
                }

                291 -> {
                    view = inflater.inflate(R.layout.mdr_im_message_adapter_item_content, parent, false)
                    holder = ContentItem291Holder(view, manager)
                }

                in listOf(
                    32, 64, 112, 48, 80
                ) -> {
                    // These listed types, and every type that reaches the else branch, inflate the
                    // content layout but leave holder null, so a viewType of 32 or 999 becomes a
                    // ContentItemHolder.
                    view = inflater.inflate(R.layout.mdr_im_message_adapter_item_content, parent, false)
                }

                else -> {
                    view = inflater.inflate(R.layout.mdr_im_message_adapter_item_content, parent, false)
                }
            }
            // Every type except header and footer reaches this point, so each of these holders has
            // the adapter set before it is returned.
            val resolved = holder ?: ContentItemHolder(view, manager)
            resolved.setAdapter(adapter)
            return resolved
        }
    }
}
