/*
 * A multi-item adapter that binds conversation rows and refreshes them when the group config store
 * emits. Each bound holder is recorded in convert. When the adapter is attached, it observes
 * groupConf with the RecyclerView's lifecycle owner, and every emission notifies each recorded
 * holder's row again. Observation starts only on attach, so emissions before then trigger no
 * refresh.
 */
package com.quanetia.xindao.sail.conversation

import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.group.GroupConfMeta
import com.quanetia.xindao.entity.sail.SailConversationBean
import com.quanetia.xindao.sail.R
import com.tencent.imsdk.v2.V2TIMConversation
import kotlinx.coroutines.launch
import com.quanetia.xindao.route.util.getAppKodein
import org.kodein.di.instance

/**
 * 会话列表item adapter
 */
class SailCvsItemAdapter : BaseMultiItemQuickAdapter<SailConversationBean, BaseViewHolder>() {

    /**
     * Taken from the app-level Kodein under the named binding "float_island_conf".
     */
    private val groupConf by getAppKodein().instance<Store<GroupConfMeta>>("float_island_conf")

    private val highlightColors by lazy { intArrayOf(0x66FFFFFF, -1, -1) }

    private val defaultColor by lazy { -1 }

    // 已绑定的 holder，配置变化时逐个刷新
    private val boundHolders by lazy { HashSet<BaseViewHolder>() }

    init {
        // Both conversation types map to the same layout, so the item type only separates view
        // types.
        addItemType(V2TIMConversation.V2TIM_C2C, R.layout.mdr_sail_item_conversation)
        addItemType(V2TIMConversation.V2TIM_GROUP, R.layout.mdr_sail_item_conversation)
    }

    override fun convert(holder: BaseViewHolder, item: SailConversationBean) {
        // The set ignores repeat binds of the same holder. Holders stay in it after recycling, and
        // the position check below skips rows that have no valid position.
        boundHolders.add(holder)
        holder.setText(R.id.tv_name, item.name)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // With no lifecycle owner, nothing is observed and config changes never refresh the rows.
        val owner = recyclerView.findViewTreeLifecycleOwner() ?: return
        groupConf.observe(owner) {
            owner.lifecycleScope.launch {
                for (holder in boundHolders) {
                    // Works from the position relative to the data and adds the headers back. With
                    // one header, a holder at 3 gives 2 and notifies 3. NO_POSITION (-1) gives a
                    // negative value and is skipped.
                    val position = holder.bindingAdapterPosition - headerLayoutCount
                    if (position >= 0) {
                        notifyItemChanged(position + headerLayoutCount)
                    }
                }
            }
        }
    }
}
