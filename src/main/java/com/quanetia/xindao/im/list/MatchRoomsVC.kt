package com.quanetia.xindao.im.list

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.quanetia.cookielib.arch.controller.ViewController
import com.quanetia.cookielib.arch.view.ViewElement
import com.quanetia.cookielib.observe
import com.quanetia.xindao.feature.base.ui.KodeinViewElement
import com.quanetia.xindao.im.R
import com.quanetia.xindao.im.world.BaseWorldVC
import com.quanetia.xindao.route.router.base.ViewControllerProvider

/**
 * The island rooms the user may join (route /im/vc_match_rooms, and the room list screen): the
 * entry view model's groups in the world adapter; a tap enters the room.
 */
class MatchRoomsVC(parent: KodeinViewElement) : BaseWorldVC(parent, R.layout.mdr_im_vc_rooms) {

    class Provider : ViewControllerProvider() {
        override fun createController(parent: ViewElement, args: Bundle): ViewController =
            MatchRoomsVC(parent as KodeinViewElement)
    }

    private val adapter by lazy(MatchRoomsVCWorldFactory)

    override fun initViews() {
        rootView.findViewById<RecyclerView>(R.id.rv_rooms).adapter = adapter
        adapter.setOnItemClickListener { _, _, position -> enterGroup(adapter.getItem(position)) }
    }

    override fun bindObservers() {
        observe(this, viewModel.groups) { adapter.setList(it) }
        viewModel.refresh()
    }
}
