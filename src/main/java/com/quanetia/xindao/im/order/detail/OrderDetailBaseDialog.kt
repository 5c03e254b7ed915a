/*
 * Base bottom dialog for the details of one order group; subclasses only implement refreshContent
 * and use the helpers here. onViewReady first registers observers for the view model's group info,
 * the group-change event bus and the dismiss flag. It then parses the group and the share payload
 * from the JSON arguments and hands both to OrderDetailVM.initData. Each group info update is
 * stored in orderGroup and then triggers refreshContent. Helpers style the action button, navigate
 * to the group, open the share dialog and render a row of avatars that shows an overflow count.
 */
package com.quanetia.xindao.im.order.detail

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import app.state.AppEventBus
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quanetia.cookielib.livedata.Store
import com.quanetia.cookielib.observe
import com.quanetia.cookielib.observeEvent
import com.quanetia.util.dpToPxRounded
import com.quanetia.util.json.GsonHelper
import com.quanetia.xindao.entity.article.MultiContentBean
import com.quanetia.xindao.entity.chat.IMGroupContentShareBean
import com.quanetia.xindao.entity.group.GroupConfMeta
import com.quanetia.xindao.entity.group.GroupInfoBean
import com.quanetia.xindao.entity.share.ShareWebInfo
import com.quanetia.xindao.feature.base.ui.dialog.BaseBottomDialog
import com.quanetia.xindao.feature.base.utils.dismissDialogSafely
import com.quanetia.xindao.feature.base.utils.screenWidth
import com.quanetia.xindao.feature.image.loadImage
import com.quanetia.xindao.im.R
import com.quanetia.xindao.route.router.IOrderGroupRouter
import com.quanetia.xindao.route.router.base.DialogFragmentProvider
import com.quanetia.xindao.route.util.getAppKodein
import org.kodein.di.instance

/**
 * 订单群详情基础弹框
 */
abstract class OrderDetailBaseDialog : BaseBottomDialog() {

    /**
     * Scene configuration injected by the tag "float_island_conf"; showShareDialog reads the share
     * image for the group's scene from it.
     */
    protected val groupConf: Store<GroupConfMeta> by getAppKodein().instance("float_island_conf")

    protected val detailVM by lazy { getViewModel(OrderDetailVM::class.java) }

    private val itemWidth by lazy { dpToPxRounded(58) }

    private val spaceGap by lazy { dpToPxRounded(32) }

    /**
     * Number of avatar slots that fit the screen after the gap, using integer division. For
     * example, a 1080px screen at density 3 gives itemWidth 174 and spaceGap 96, so (1080 - 96) /
     * 174 = 5.
     */
    protected val maxCount by lazy { (screenWidth() - spaceGap) / itemWidth }

    // 当前群信息
    protected var orderGroup: GroupInfoBean? = null

    /**
     * Bundle.getInt returns 0 when the key is missing, so this is null only when there are no
     * arguments.
     */
    protected val style: Int? get() = arguments?.getInt("extras_style")

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        super.onViewReady(view, savedInstanceState)
        observe(detailVM.groupInfoLive) {
            // Unless style is 2, a missing group or status -1 closes the dialog. With style 2 the
            // dialog stays open and orderGroup may become null.
            if (style != 2) {
                if (it == null || it.status == -1) {
                    dismissDialogSafely()
                    return@observe
                }
            }
            it?.apply {
                // Keeps the share URL already known from the previous group when the new info has
                // none.
                if (shareUrl.isNullOrEmpty()) {
                    shareUrl = orderGroup?.shareUrl
                }
            }
            orderGroup = it
            refreshContent()
        }
        observeEvent(AppEventBus.groupIdChanged()) {
            // Ignores events for other groups. Status -1 closes the dialog; otherwise only status,
            // avatars and member count are merged into the live value.
            if (it?.groupId != orderGroup?.groupId) return@observeEvent
            if (it?.status == -1) {
                dismissDialogSafely()
                return@observeEvent
            }

            detailVM.groupInfoLive.modify {
                this?.status = it?.status ?: 0
                this?.avatarList = it?.avatarList
                this?.memberCount = it?.memberCount ?: 0
            }
        }
        observe(detailVM.dismissFlagLive) {
            dismissDialogSafely()
        }
        // A parse failure leaves orderGroup null instead of crashing; an absent argument also
        // gives null.
        orderGroup = try {
            GsonHelper.getGson().fromJson(arguments?.getString("extras_arg"), GroupInfoBean::class.java)
        } catch (e: Exception) {
            null
        }
        // The argument is removed once read, so any later read of it yields null.
        arguments?.remove("extras_arg")

        val shareBean = try {
            GsonHelper.getGson().fromJson(arguments?.getString("extras_data"), IMGroupContentShareBean::class.java)
        } catch (e: Exception) {
            null
        }
        // The observers above are registered before initData runs.
        detailVM.initData(orderGroup, shareBean)
        arguments?.remove("extras_data")
    }

    /**
     * Maps statuses 1 to 5 to a label and a background. Any other status, including null, leaves
     * the button unchanged.
     */
    protected fun updateActionButton(btn: Button) {
        when (orderGroup?.status) {
            1 -> {
                btn.text = "进入"
                btn.setBackgroundResource(R.drawable.base_bg_positive2_btn)
            }
            2 -> {
                btn.text = "已报名"
                btn.setBackgroundResource(R.drawable.base_shape_btn_positive2_disable)
            }
            3 -> {
                btn.text = "报名"
                btn.setBackgroundResource(R.drawable.base_bg_positive2_btn)
            }
            4 -> {
                btn.text = "取消"
                btn.setBackgroundResource(R.drawable.base_bg_warn2_btn)
            }
            5 -> {
                btn.text = "已结束"
                btn.setBackgroundResource(R.drawable.base_shape_btn_positive2_disable)
            }
        }
    }

    /**
     * 进入话题浮岛页
     */
    protected fun navigateToOrder(
        group: GroupInfoBean?,
    ) {
        // Does nothing for a null group. Otherwise the router found at the path is cast to
        // IOrderGroupRouter and opens the group.
        group ?: return
        (ARouter.getInstance().build("/im/order_router").navigation() as IOrderGroupRouter)
            .navigate(group)
    }

    /**
     * 分享
     */
    protected fun showShareDialog() {
        // Takes the URL from the current group first, then from the live value; with no URL at
        // all, no dialog is shown.
        val shareUrl = orderGroup?.shareUrl ?: detailVM.groupInfoLive.value?.shareUrl ?: return
        // If the config or the scene is missing, the share image is null.
        val sceneById = groupConf.value?.getSceneById(orderGroup?.sceneId)
        val dialog = (ARouter.getInstance().build("/mood_report/share_dialog").navigation() as DialogFragmentProvider)
            .create(getHostActivity()) {
                val shareDefaultInfo = ShareWebInfo(
                    sceneById?.initImg,
                    orderGroup?.name,
                    "我在心岛发现一个有趣的讨论会，你快来看看",
                    shareUrl,
                    type = 1
                )
                putParcelable("share_info", shareDefaultInfo)
                putString("share_title", "主题浮岛分享")
                putString("share_static", "GMH0088")
                // Passes the group as JSON, wrapped in MultiContentBean with type 6.
                putString(
                    "share_data", GsonHelper.toJson(
                        MultiContentBean(
                            group = orderGroup,
                            type = 6
                        )
                    )
                )
            }
        dialog.show(childFragmentManager, dialog.javaClass.name)
    }

    /**
     * 头像适配器 点亮第一个
     */
    inner class OrderAvatarAdapter(
        private val highlight: Boolean,
    ) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.mdr_im_item_order_avatar) {
        override fun convert(holder: BaseViewHolder, item: String) {
            // Subtracts header items so that the first avatar is position 0.
            val position = holder.bindingAdapterPosition - headerLayoutCount
            if (highlight && position == 0) {
                holder.setVisible(R.id.iv_ring, true)
            } else {
                holder.setVisible(R.id.iv_ring, false)
            }
            // Members beyond the visible slots. For example, memberCount 8 with maxCount 5 gives
            // num 3, so the slot at position 4 shows "+3" over its avatar.
            val num = (orderGroup?.memberCount ?: 0) - maxCount
            // 因为view复用 存在view被复用时没有重置是否可见
            if (position == maxCount - 1 && num > 0) {
                holder.setVisible(R.id.tv_cover, true)
                holder.setText(R.id.tv_cover, "+$num")
            } else {
                holder.setVisible(R.id.tv_cover, false)
            }
            holder.getView<ImageView>(R.id.iv_avatar).loadImage(item)
        }
    }

    /**
     * Called after every group info update, once orderGroup holds the new value.
     */
    abstract fun refreshContent()
}
