/*
 * A view controller for the follow feed. It gives its RecyclerView a FollowMessagesAdapter, calls
 * FollowVM.reload when the adapter's load-more fires, and replaces the adapter's list whenever
 * viewModel.list changes. The nested Provider is registered at /follow/messages and builds the
 * controller.
 */
package com.quanetia.xindao.follow.messages

import android.os.Bundle
import com.quanetia.cookielib.arch.view.ViewElement
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.cookielib.arch.controller.ViewController
import com.quanetia.cookielib.observe
import com.quanetia.xindao.feature.base.ui.KodeinViewElement
import com.quanetia.xindao.feature.base.ui.frag.BaseFragment
import com.quanetia.xindao.feature.base.ui.vc.BaseViewController
import com.quanetia.xindao.follow.R
import com.quanetia.xindao.route.router.base.ViewControllerProvider

/**
 * 关注动态：关注的人的最新动态列表（[FollowVM] 分页，[FollowMessagesAdapter] 展示），滑到底部加载下一页。
 */
class FollowMessagesVC(parent: KodeinViewElement) : BaseViewController(parent, R.layout.mdr_follow_vc_messages) {

    private val viewModel by lazy { getViewModel(FollowVM::class.java) }

    private val adapter by lazy { FollowMessagesAdapter(this) }

    /**
     * The list, the load-more hook and the observer are all set up here, before initData starts
     * the first request.
     */
    override fun observeData() {
        super.observeData()
        rootView.findViewById<RecyclerView>(R.id.rv_messages).also {
            it.layoutManager = LinearLayoutManager(rootView.context)
            it.adapter = adapter
        }
        adapter.loadMoreModule.setOnLoadMoreListener { viewModel.reload() }
        observe(viewModel.list) { adapter.setList(it) }
        viewModel.initData()
    }

    @Route(path = "/follow/messages")
    class Provider : ViewControllerProvider() {
        /**
         * The parent is cast to KodeinViewElement, which throws ClassCastException for any other
         * ViewElement. args is not read.
         */
        override fun createController(parent: ViewElement, args: Bundle): ViewController =
            FollowMessagesVC(parent as KodeinViewElement)
    }
}
