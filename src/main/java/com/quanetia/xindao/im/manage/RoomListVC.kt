/*
 * Lists the rooms held by RoomVM in the world adapter and asks the view model for more when the
 * list reaches its end. A tapped room is entered directly when the IM is logged in; otherwise the
 * app sign-in or the IM join runs first, with a handler that carries the room.
 */
package com.quanetia.xindao.im.manage

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.quanetia.cookielib.arch.controller.ViewController
import com.quanetia.cookielib.arch.view.ViewElement
import com.quanetia.cookielib.observe
import com.quanetia.util.ToastUtils
import com.quanetia.xindao.entity.group.GroupInfoBean
import com.quanetia.xindao.feature.base.ui.KodeinViewElement
import com.quanetia.xindao.feature.base.ui.vc.BaseViewController
import com.quanetia.xindao.im.R
import com.quanetia.xindao.im.chat.ChatConfigManager
import com.quanetia.xindao.route.router.IChatRouter
import com.quanetia.xindao.route.router.base.ViewControllerProvider
import com.quanetia.xindao.route.util.getUserAccessInfo
import com.quanetia.xindao.route.util.getUserInfo
import com.tencent.imsdk.v2.V2TIMManager

/**
 * The island rooms the discover page lists for its admins (route /im/vc_rooms): the rooms of
 * RoomVM, paged; a tap signs in where needed and joins the room.
 */
class RoomListVC(parent: KodeinViewElement) : BaseViewController(parent, R.layout.mdr_im_vc_rooms) {

    class Provider : ViewControllerProvider() {
        override fun createController(parent: ViewElement, args: Bundle): ViewController =
            RoomListVC(parent as KodeinViewElement)
    }

    /**
     * Taken from the parent element's view models, not created by this controller.
     */
    private val viewModel: RoomVM by lazy { parent.getViewModel(RoomVM::class.java) }

    private val adapter by lazy(WorldFactory.instance)

    override fun initViews() {
        rootView.findViewById<RecyclerView>(R.id.rv_rooms).adapter = adapter
        adapter.setOnItemClickListener { _, _, position -> joinRoom(adapter.getItem(position)) }
        // Each load-more request calls reload on the view model; the next list it emits replaces
        // the adapter's contents through the observer below.
        adapter.loadMoreModule.setOnLoadMoreListener { viewModel.reload() }
    }

    override fun bindObservers() {
        observe(this, viewModel.list) { adapter.setList(it) }
        viewModel.initData()
    }

    /** Without a session the user signs in first; without the IM the user joins it first. */
    private fun joinRoom(bean: GroupInfoBean) {
        // Order matters: a missing app token is checked before the IM state, since the IM join
        // itself needs the user's uuid and token.
        when {
            getUserAccessInfo()?.token.isNullOrEmpty() ->
                (ARouter.getInstance().build("/im/feature_router").navigation() as IChatRouter)
                    .chatLogin(ResultHandler(this, bean))
            V2TIMManager.getInstance().loginStatus == V2TIMManager.V2TIM_STATUS_LOGINED -> enterGroup(bean)
            else -> ChatConfigManager.joinGroup(getUserInfo()?.uuid, getUserAccessInfo()?.token, LoginCallback(this, bean))
        }
    }

    fun enterGroup(bean: GroupInfoBean) {
        // Failures show as code and message joined by a colon, so code 1 with message busy shows
        // 1:busy.
        viewModel.joinGroup(bean) { code, msg -> ToastUtils.show("$code:$msg") }
    }
}
