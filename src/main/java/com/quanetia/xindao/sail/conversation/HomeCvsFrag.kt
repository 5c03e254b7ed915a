/*
 * Shows the voyages' conversation list in a RecyclerView fed by ConversationVM's list data, and
 * registers a message-box-removal filter with ChatConfigManager while the view exists. The filter
 * is added in initView and removed in onDestroyView before the base teardown, so it only lives as
 * long as the view. removeConversation is the one place that edits the adapter's rows, and it can
 * also delete the IM conversation.
 */
package com.quanetia.xindao.sail.conversation

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.cookielib.observe
import com.quanetia.xindao.feature.base.ui.frag.BaseFragment
import com.quanetia.xindao.im.chat.ChatConfigManager
import com.quanetia.xindao.route.router.base.SimpleFragmentProvider
import com.quanetia.xindao.sail.R
import com.tencent.imsdk.v2.V2TIMManager

/**
 * 首页会话页签 (/sail/home_conversation): the voyages' conversation list; a custom message telling that a
 * voyage's message box is gone (SailMsgBoxRemoveFilter) takes its one-to-one conversation off the list.
 */
class HomeCvsFrag : BaseFragment() {

    private val adapter by lazy { SailCvsItemAdapter() }

    private val viewModel by lazy { getViewModel(ConversationVM::class.java) }

    private val msgBoxRemoveFilter by lazy { SailMsgBoxRemoveFilter(this) }

    override fun getLayoutId(): Int = R.layout.mdr_sail_frag_home_conversation

    override fun initView(view: View, savedInstanceState: Bundle?) {
        super.initView(view, savedInstanceState)
        view.findViewById<RecyclerView>(R.id.rv_conversation).adapter = adapter
        // Paired with removeListener in onDestroyView, because the filter is built with this
        // fragment and must not stay registered once the view is gone.
        ChatConfigManager.addListener(msgBoxRemoveFilter)
    }

    override fun initData(view: View, savedInstanceState: Bundle?) {
        super.initData(view, savedInstanceState)
        // Each list the view model publishes replaces the adapter's rows as a whole; the observer
        // is set before loadData so the first result has somewhere to go.
        observe(viewModel.listData()) { adapter.setList(it) }
        viewModel.loadData()
    }

    override fun onDestroyView() {
        ChatConfigManager.removeListener(msgBoxRemoveFilter)
        super.onDestroyView()
    }

    /** Takes the conversation [conversationId] (or the voyage [sailId]) off the list; [deleteIm] also deletes it in IM. */
    fun removeConversation(conversationId: String, sailId: String, deleteIm: Boolean) {
        // Matches on the conversation id, or on the voyage id only when one is given, so an empty
        // sailId never matches rows by their sailInfo. Only the first match is removed: if two
        // rows share voyage "s1", just the earlier one goes.
        val index = adapter.data.indexOfFirst {
            it.conversationId == conversationId || (sailId.isNotEmpty() && it.sailInfo?.id == sailId)
        }
        if (index >= 0) adapter.removeAt(index)
        // The IM delete runs even when no row matched, and its callback is null, so its outcome is
        // not seen here.
        if (deleteIm) V2TIMManager.getConversationManager().deleteConversation(conversationId, null)
    }

    companion object {
        fun presenterOf(frag: HomeCvsFrag) = frag
    }

    @Route(path = "/sail/home_conversation")
    class Provider : SimpleFragmentProvider<HomeCvsFrag>(HomeCvsFrag::class.java)
}
