package com.quanetia.xindao.letter

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.cookielib.arch.controller.ViewController
import com.quanetia.cookielib.observe
import com.quanetia.cookielib.observeEvent
import com.quanetia.xindao.entity.letter.LetterPageInfo
import com.quanetia.xindao.feature.base.ui.KodeinViewElement
import com.quanetia.xindao.feature.base.ui.vc.BaseViewController
import com.quanetia.xindao.feature.base.viewmodel.bindLoadMoreState
import com.quanetia.xindao.feature.views.widgets.RefreshView
import com.quanetia.xindao.letter.adapter.LetterEntryAdapter
import com.quanetia.xindao.letter.dialog.OnWayDialog
import com.quanetia.xindao.letter.viewmodel.LetterListVM
import com.quanetia.xindao.route.path.LetterPath
import com.quanetia.xindao.route.router.base.ViewControllerProvider
import owner.ParentOwner
import app.state.AppState

/**
 * 收到的信: the received letters page of the mailbox (PostcardMainAct's "page_letter").
 */
class LetterEntryVC(parent: KodeinViewElement) : BaseViewController(parent, R.layout.mdr_letter_vc_entry, "letter_entry") {

    /** Its own list, under its id: the posted page beside it takes the mailbox's LetterListVM. */
    val viewModel by lazy { ViewModelProvider(viewModelOwner()).get(controllerId, LetterListVM::class.java).apply { setParams(1) } }

    val adapter by lazy { LetterEntryAdapter(this) }

    val recyclerView: RecyclerView
        get() = rootView.findViewById(R.id.rv_letter_entry)

    override fun initView() {
        bindLoadMoreState(viewModel, adapter, rootView.findViewById<RefreshView>(R.id.refresh_letter))
        adapter.setOnItemClickListener { adapter, _, position ->
            (adapter.getItem(position) as? LetterPageInfo)?.run {
                // The article placeholder (type -1) is shown by its own controller.
                if (letter.type != -1) LetterPath.openLetterDetail(rootActivity, letter)
            }
        }
        // The swipe menu's delete asks first; declining closes the swipe menu again.
        adapter.addChildClickViewIds(R.id.tv_letter_delete)
        adapter.setOnItemChildClickListener { adapter, _, position ->
            (adapter.getItem(position) as? LetterPageInfo)?.let { info ->
                OnWayDialog(rootActivity, titleStr = "删除这封信？", contentStr = "删除后无法恢复",
                    onClickLeft = { RefreshCoroutine(this, position) },
                    onClickRight = LetterDeleteAction(this, info)).show()
            }
        }
        recyclerView.adapter = adapter
        observe(viewModel.scrollTo) { recyclerView.scrollToPosition(it) }
    }

    override fun observeData() {
        observe(AppState.keywordEvent()) { toId ->
            viewModel.removeLetter(toId)
        }
        viewModel.initData()
    }

    override fun initData() {
        observeEvent(AppState.refreshEvent()) {
            viewModel.initData()
        }
    }

    @Route(path = "/letter/vc/entry")
    class Provider : ViewControllerProvider() {
        override fun createViewController(parent: ParentOwner, args: Bundle): ViewController {
            return LetterEntryVC(parent as KodeinViewElement)
        }
    }
}

/**
 * Redraws the row at [position] with a payload, which closes its swipe menu; without a position
 * every row is redrawn.
 */
fun RefreshCoroutine(vc: LetterEntryVC, position: Int?) {
    if (position == null) {
        vc.adapter.notifyDataSetChanged()
    } else {
        vc.adapter.notifyItemChanged(position + vc.adapter.headerLayoutCount, "close")
    }
}
