/*
 * Shows the list of sent letters, with a stamp-amount controller embedded in the list header.
 * initView binds the adapter to the view model's load-more state, builds the header by attaching a
 * routed controller inside it, and sets click handling: tapping an item opens its detail, and
 * tapping the receiver area opens that receiver's worries home or contact page. observeData
 * removes letters on keyword events and starts the first load, and initData reloads on each
 * refresh event.
 */
package com.quanetia.xindao.letter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.quanetia.cookielib.arch.controller.ViewController
import com.quanetia.cookielib.detach
import com.quanetia.cookielib.observe
import com.quanetia.cookielib.observeEvent
import com.quanetia.xindao.entity.letter.LetterPageInfo
import com.quanetia.xindao.feature.base.ui.vc.BaseViewController
import com.quanetia.xindao.feature.base.viewmodel.bindLoadMoreState
import com.quanetia.xindao.feature.views.widgets.RefreshView
import com.quanetia.xindao.letter.adapter.LetterSentAdapter
import com.quanetia.xindao.letter.viewmodel.LetterListVM
import com.quanetia.xindao.route.path.LetterPath
import com.quanetia.xindao.route.router.base.ParentOwnerFactory
import com.quanetia.xindao.route.router.base.ViewControllerProvider
import com.quanetia.xindao.route.util.logEvent
import com.quanetia.xindao.feature.base.ui.KodeinViewElement
import owner.ParentOwner
import app.state.AppState

class LetterPostedVC(parent: KodeinViewElement) : BaseViewController(parent, R.layout.mdr_letter_vc_posted) {

    /**
     * setParams(2) runs once, at creation, so every use of viewModel sees it already set.
     */
    private val viewModel by lazy { getViewModel(LetterListVM::class.java).apply { setParams(2) } }

    private val stampAmountVC: ViewController by lazy {
        val path = "/letter/vc/amount"
        // The route must resolve to a ViewControllerProvider.
        val provider = ARouter.getInstance().build(path).navigation() as ViewControllerProvider
        // Built with this controller as its parent; initView attaches it inside the header.
        ParentOwnerFactory.create(provider, this) as ViewController
    }

    /**
     * The list is passed as the parent for layout params only (attachToRoot is false); the adapter
     * adds the view as a header instead.
     */
    private val headerView by lazy {
        LayoutInflater.from(context).inflate(
            R.layout.mdr_letter_vc_posted_stamp,
            rootView.findViewById<RecyclerView>(R.id.rv_postcard_letter),
            false
        )
    }

    private val adapter by lazy { LetterSentAdapter() }

    override fun initView() {
        bindLoadMoreState(
            viewModel,
            adapter,
            rootView.findViewById<RefreshView>(R.id.refresh_letter)
        )

        // Only views registered here trigger the child-click listener below.
        adapter.addChildClickViewIds(R.id.ll_click_from)
        adapter.setOnItemChildClickListener { adapter, view, position ->
            (adapter.getItem(position) as? LetterPageInfo)?.run {
                val toId = this.letter?.receiverUuid
                // The later !! calls on letter.receiverUuid rely on this null check.
                if (toId != null && view.id == R.id.ll_click_from) {
                    // Worries letters open the worries home; all others open the contact page and
                    // log an event.
                    if (letter.isWorries) {
                        LetterPath.openWorriesHome(activity, letter.receiverUuid!!, 0)
                    } else {
                        LetterPath.openContact(activity, letter.receiverUuid!!)
                        logEvent("JXLB0003")
                    }
                }
            }
            Unit
        }
        // 点击跳转详情
        adapter.setOnItemClickListener { adapter, _, position ->
            (adapter.getItem(position) as? LetterPageInfo)?.run {
                LetterPath.openLetterDetail(activity, this.letter)
                logEvent("JXLB0001")
            }
        }

        rootView.findViewById<RecyclerView>(R.id.rv_postcard_letter).adapter = adapter
        // Keeps the header visible even when the list is empty.
        adapter.headerWithEmptyEnable = true
        headerView.detach()
        // First access to stampAmountVC runs its route lookup; the header's first child must be a
        // ViewGroup or the cast throws.
        stampAmountVC.attachTo((headerView as ViewGroup).getChildAt(0) as ViewGroup)
        adapter.addHeaderView(headerView)
    }

    override fun observeData() {
        observe(AppState.keywordEvent()) { toId ->
            viewModel.removeLetter(toId)
        }

        // The first load starts after the keyword observer is registered.
        viewModel.initData()
    }

    override fun initData() {
        // Each refresh event reloads the list from the start.
        observeEvent(AppState.refreshEvent()) {
            viewModel.initData()
        }
    }

    @Route(path = "/letter/vc/posted")
    class Provider : ViewControllerProvider() {
        /**
         * The parent is cast to KodeinViewElement, so this throws for any other ParentOwner.
         */
        override fun createViewController(parent: ParentOwner, args: Bundle): ViewController {
            return LetterPostedVC(parent as KodeinViewElement)
        }
    }
}
