/*
 * Builds a RecyclerView for one message category. Its view model is keyed by the category name in
 * the activity's store, so each category keeps its own instance, and that view model's messages
 * feed the adapter.
 */
package com.quanetia.xindao.message.view

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quanetia.xindao.message.MessageCallback
import com.quanetia.xindao.message.model.MessageListViewModel

/** One category's message list in the message centre: it shows the category's messages and asks for newer ones. */
class MessageListVC(callback: MessageCallback) {

    /**
     * The category is assigned every time a controller is built, before refresh() reads it.
     */
    private val viewModel = ViewModelProvider(callback.activity)
        .get(callback.category.name, MessageListViewModel::class.java)
        .also { it.category = callback.category }

    private val adapter = MessageListAdapter(callback.activity, viewModel)

    val view = RecyclerView(callback.activity).also {
        it.layoutManager = LinearLayoutManager(callback.activity)
        it.adapter = adapter
    }

    init {
        // Each change replaces the adapter's whole list, and the observation lasts as long as the
        // activity.
        viewModel.messages.observe(callback.activity) { adapter.setList(it) }
        viewModel.refresh()
    }
}
