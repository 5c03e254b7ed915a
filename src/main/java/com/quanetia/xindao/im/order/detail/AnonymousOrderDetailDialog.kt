/*
 * Shows an anonymous order group's details in a dialog built on OrderDetailBaseDialog.
 * onViewAttached binds the avatar list and the click handlers for the action button and the egg
 * animation. refreshContent then fills every view from the base class's orderGroup and groupConf.
 * Tapping the egg opens EggMakeDialog, whose submit callback routes to a store dialog hosted in
 * this fragment's child fragment manager.
 */
package com.quanetia.xindao.im.order.detail

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.quanetia.cookielib.makeInvisible
import com.quanetia.cookielib.makeVisible
import com.quanetia.ui.isActive
import com.quanetia.util.TimeUtil
import com.quanetia.util.json.GsonHelper
import com.quanetia.widgets.svga.PagAnimationView
import com.quanetia.widgets.text.TextImageSizeView
import com.quanetia.widgets.text.ThinBoldTextView
import com.quanetia.xindao.feature.base.ui.dialog.BaseDialogFragment
import com.quanetia.xindao.feature.image.loadImage
import com.quanetia.xindao.im.make.EggMakeDialog
import com.quanetia.xindao.route.router.base.DialogFragmentProvider
import com.quanetia.xindao.route.router.base.ParentOwnerFactory
import com.quanetia.xindao.route.util.getTimeProvider2
import com.quanetia.xindao.route.util.getUserInfo
import com.quanetia.xindao.route.util.logEvent
import com.ruffian.library.widget.RImageView
import com.quanetia.xindao.im.R
import kotlin.ranges.coerceAtMost

/**
 * 匿名拼单详情弹窗
 */
class AnonymousOrderDetailDialog : OrderDetailBaseDialog() {

    /**
     * Created on first access in onViewAttached; refreshContent later replaces its list on the
     * same instance.
     */
    private val avatarAdapter: OrderAvatarAdapter by lazy {
        OrderAvatarAdapter(true)
    }

    override val layoutId: Int
        get() = R.layout.mdr_im_dialog_order_detail_anonymous

    override fun onViewAttached(view: View, savedInstanceState: Bundle?) {
        super.onViewAttached(view, savedInstanceState)
        requireView().findViewById<RecyclerView>(R.id.rv_members).adapter = avatarAdapter
        requireView().findViewById<Button>(R.id.btn_opt)
            .setOnClickListener { onOptClicked(it) }
        requireView().findViewById<PagAnimationView>(R.id.pav_egg)
            .setOnClickListener { onEggClicked(it) }
    }

    override fun refreshContent() {
        val leaveCount = orderGroup?.avatarList?.size ?: 0
        // Leaves one slot for the owner's avatar, which is put first. With maxCount 5 and 7
        // avatars, showCount is 4 and five items are shown. With no avatars, only the owner entry
        // can appear.
        val showCount = leaveCount.coerceAtMost(maxCount - 1)
        val list: List<String> = orderGroup?.avatarList?.subList(0, showCount) ?: listOf()
        avatarAdapter.setList(mutableListOf<String>().apply {
            // The current user as owner gets their own hidden head image, or an empty string if it
            // is missing. Another owner is added only when their image is non-null, so the list
            // may start straight with members.
            if (orderGroup?.ownerUUid == getUserInfo()?.id) {
                add(getUserInfo()?.hideHeadImg ?: "")
            } else if (orderGroup?.ownerHideHeadImg != null) {
                add(orderGroup?.ownerHideHeadImg!!)
            }
            addAll(list)
        })

        // Null when no configured scene matches, and loadImage then receives null.
        val scene = groupConf.value?.sceneList?.find { it.id == orderGroup?.sceneId }

        requireView().findViewById<RImageView>(R.id.iv_scene)?.let {
            it.loadImage(scene?.initImg)
        }
        requireView().findViewById<TextImageSizeView>(R.id.tv_order_time)
            .text = TimeUtil.formatTime(getTimeProvider2().getServerTime(), orderGroup?.startDate ?: 0)

        requireView().findViewById<ThinBoldTextView>(R.id.tv_name).text = orderGroup?.name
        updateActionButton(requireView().findViewById<Button>(R.id.btn_opt))

        // The egg animation and the hand image are shown or hidden together, depending on whether
        // the group carries an egg.
        if (orderGroup?.eggVO != null) {
            requireView().findViewById<PagAnimationView>(R.id.pav_egg).makeVisible()
            requireView().findViewById<ImageView>(R.id.iv_egghand).makeVisible()
            requireView().findViewById<PagAnimationView>(R.id.pav_egg).load(
                orderGroup?.eggVO?.ppImgDynamic,
                orderGroup?.eggVO?.ppImg
            )
        } else {
            requireView().findViewById<PagAnimationView>(R.id.pav_egg).makeInvisible()
            requireView().findViewById<ImageView>(R.id.iv_egghand).makeInvisible()
        }
    }

    private fun onOptClicked(view: View) {
        navigateToOrder(orderGroup)
    }

    private fun onEggClicked(view: View) {
        if (!isActive()) return
        orderGroup?.eggVO?.let { eggModel ->
            EggMakeDialog(requireContext(), eggModel, submitCallback = callback@{
                // Checked again because the callback runs later, after EggMakeDialog is submitted,
                // when this dialog may no longer be active.
                if (!isActive()) return@callback
                val eggIds = setOf(eggModel.eggId)
                val path = "/nightTalk/eggStoreDialog"
                // The path is a non-empty literal, so the factory always comes from ARouter.
                val factory: ParentOwnerFactory? = if (path.isEmpty()) {
                    null
                } else {
                    ARouter.getInstance().build(path).navigation() as DialogFragmentProvider
                }
                // The store dialog receives the egg's id as a JSON array of one element, under
                // "extras_data".
                val dialog = factory!!.create(this@AnonymousOrderDetailDialog) {
                    putString("extras_data", GsonHelper.toJson(eggIds))
                } as BaseDialogFragment
                dialog.showByFM(childFragmentManager)
            }).show()
            // Logged on every egg tap that opens EggMakeDialog, whether or not it is later
            // submitted.
            logEvent("GMH0090")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
