/*
 * Shows a list of group rooms from the view model's groups stream and routes taps on them.
 * bindObservers attaches the lazily built adapter, registers the subscribe button and row click
 * handlers, then pushes each groups update into the adapter. bindListeners watches an over-scroll
 * container and navigates home on a long pull. Both click handlers look up the tapped
 * GroupInfoBean by position before acting.
 */
package com.quanetia.xindao.im.world

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.quanetia.cookielib.observe
import com.quanetia.xindao.entity.group.GroupInfoBean
import com.quanetia.xindao.feature.views.widgets.OverScrollLayout
import com.quanetia.xindao.im.R
import com.quanetia.xindao.route.navigateFromController
import timber.log.Timber
import com.quanetia.xindao.feature.base.ui.KodeinViewElement

/**
 * World page showing group rooms; at most eight rooms are listed.
 */
class MultiVC(parent: KodeinViewElement) : BaseWorldVC(parent, R.layout.mdr_im_vc_world_multi) {

    /**
     * Lazy, so the adapter is first built in bindObservers and then shared by the list and both
     * click handlers.
     */
    private val roomAdapter by lazy { IslandAdapter() }

    override fun bindListeners() {
        super.bindListeners()
        rootView.findViewById<OverScrollLayout>(R.id.osl_roomlist).setScrollListener(object : OverScrollLayout.ScrollListener {
            override fun onScroll(step: Float) {
                Timber.d("onScroll:: $step")
            }

            override fun onOverScroll(distance: Int) {
                // Pulling far enough opens the home page on its group tab
                if (distance > 90) {
                    navigateFromController(this@MultiVC, "/home/app_home") {
                        withInt("extras_arg", 1)
                        withString("extras_data", "group")
                    }
                }
            }
        })
    }

    override fun bindObservers() {
        super.bindObservers()

        rootView.findViewById<RecyclerView>(R.id.rv_roomlist).adapter = roomAdapter
        // Child clicks fire only for registered view IDs, so without this onSubscribeClicked would
        // never run.
        roomAdapter.addChildClickViewIds(R.id.btn_subscribe)
        roomAdapter.setOnItemChildClickListener(::onSubscribeClicked)
        roomAdapter.setOnItemClickListener(::onGroupItemClicked)

        // A list of 12 groups is cut to its first eight, while a null or shorter list passes
        // through unchanged.
        observe(this, viewModel.groups) {
            (if (it != null && it.size > 8) it.subList(0, 8) else it)
                .let(roomAdapter::setList)
        }
    }

    private fun onSubscribeClicked(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Items that are not a GroupInfoBean are ignored.
        val item = adapter.getItem(position) as? GroupInfoBean ?: return
        when (view.id) {
            R.id.btn_subscribe -> openOrderGroup(item)
        }
    }

    private fun onGroupItemClicked(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = adapter.getItem(position) as? GroupInfoBean ?: return
        // Status 1 enters the group directly, and any other status shows the order detail dialog
        // instead.
        when (item.status) {
            1 -> enterGroup(item)
            else -> showOrderDetailDialog(item)
        }
    }
}
