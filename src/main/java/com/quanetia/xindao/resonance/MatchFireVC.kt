/*
 * Shows the fire panel for whichever match item the shared ResonanceListVM marks as selected. A
 * change in selectedIdx drives loadData, which plays a fire or non-fire SVGA animation. It then
 * switches between the avatar with its mask tag and the child imagery controller with the
 * nickname. Imagery and follow events carry a user id, and they refresh the child controller only
 * when that id is the selected item's user. initView has to attach the child controller to
 * fl_imagery before any imagery is shown.
 */
package com.quanetia.xindao.resonance

import android.os.Bundle
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import com.alibaba.android.arouter.launcher.ARouter
import com.quanetia.animator.fadeIn
import com.quanetia.animator.fadeOut
import com.quanetia.cookielib.gone
import com.quanetia.cookielib.invisible
import com.quanetia.cookielib.observe
import com.quanetia.cookielib.observeEvent
import com.quanetia.cookielib.obtainViewModel
import com.quanetia.cookielib.postDelayed
import com.quanetia.cookielib.visible
import com.quanetia.util.addVC
import com.quanetia.util.json.toJson
import com.quanetia.xindao.entity.imagery.UserImageryBean
import com.quanetia.xindao.entity.resonance.MatchItemBean
import com.quanetia.xindao.feature.base.ui.KodeinViewElement
import com.quanetia.xindao.feature.base.ui.vc.BaseViewController
import com.quanetia.xindao.route.router.base.ParentOwnerFactory
import com.quanetia.xindao.route.router.base.ViewControllerProvider
import kotlinx.android.synthetic.main.mdr_resonance_vc_fire.view.*

class MatchFireVC(parent: KodeinViewElement) : BaseViewController(parent, R.layout.mdr_resonance_vc_fire) {

    // Obtained from viewModelOwner(), so the selection and page data come from whichever
    // controllers share that owner.
    private val viewModel: ResonanceListVM by lazy { viewModelOwner().obtainViewModel(ResonanceListVM::class.java) }

    // The child controller is created once with "other" appended; loadImagery later replaces its
    // arguments for each user.
    private val userImageryVC: BaseViewController by lazy {
        val path = "/imagery/preview_user"
        val factory: ParentOwnerFactory? = if (path.isEmpty()) null
        else ARouter.getInstance().build(path).navigation() as ViewControllerProvider
        // 添加 other 来区分
        factory!!.create(this) { putString("extras_append", "other") } as BaseViewController
    }

    override fun observeData() {
        // A missing pageData or an out-of-range index leaves the panel as it is.
        observe(viewModel.selectedIdx) {
            viewModel.pageData?.getOrNull(it)?.let(::loadData)
        }
        // Both sources deliver a user id, which loadUserImagery checks against the selected item.
        observe(viewModel.imageryEvent, ::loadUserImagery)
        observeEvent(viewModel.rsnFollow, ::loadUserImagery)
    }

    override fun initView() {
        addVC(userImageryVC, root.fl_imagery)
        // Initial state: the fire animation plays over a visible avatar, and the tags and imagery
        // stay hidden.
        loadNormal()
    }

    private fun loadData(itemData: MatchItemBean) {
        // Items of type 2 clear the panel through loadNormal(true) instead of showing fire.
        if (itemData.type != 2) {
            // 火焰
            root.asi_fire.visible()
            val touchFire = itemData.matchInfo?.touchFireFlag == 1
            val followed = itemData.message?.user?.followed == 1
            val animReveal = itemData.matchInfo?.animReveal == true
            root.asi_fire.play(if (touchFire) "resonance/ic_fire.svga" else "resonance/ic_nonfire.svga")
            // 昵称
            root.tv_imagery_tag.text = itemData.message?.user?.nickName
            // 头像可见、已点火且需要转场动效时，先播放关闭动效再切换显示
            if (root.asi_user.isVisible && touchFire && animReveal) {
                // 转场关闭动画
                root.asi_dismiss_shine.visible()
                root.asi_dismiss_shine.play("resonance/cover_dismiss.svga")
                // After 1200 ms, once the dismiss animation has played, swap the avatar and mask
                // tag for the imagery and nickname, if this item is still the selected one.
                postDelayed({
                    // The identity check means that selecting another item during the 1200 ms
                    // delay cancels this swap.
                    if (viewModel.pageData?.getOrNull(viewModel.selectedIdx.value) === itemData) {
                        root.asi_dismiss_shine.gone()
                        root.asi_user.isInvisible = true
                        root.tv_mask_tag.isInvisible = true
                        root.fl_imagery.isVisible = true
                        root.tv_imagery_tag.isVisible = true
                    }
                }, 1200)
            } else {
                // For example, touchFire true hides the avatar and mask tag and shows the imagery
                // and nickname; false does the reverse.
                root.asi_user.isInvisible = touchFire
                root.tv_mask_tag.isInvisible = touchFire
                root.fl_imagery.isInvisible = !touchFire
                root.tv_imagery_tag.isInvisible = !touchFire
            }
            val imagery = viewModel.getUserImagery(itemData.message?.user?.uuid)
            // 重置转场动效标记
            postDelayed({ itemData.matchInfo?.animReveal = false }, 10)
            // animReveal was read before the 10 ms reset, so this load still uses the reveal
            // style, while a later reload of the same item does not.
            loadImagery(itemData.message?.user?.uuid, imagery, followed, animReveal)
        } else {
            loadNormal(true)
        }
    }

    private fun loadImagery(user: String?, imagery: UserImageryBean?, followed: Boolean, anim: Boolean = false) {
        // With null imagery the panel is left unchanged.
        if (imagery == null) return
        // An empty list hides the imagery frame, but only if it is currently shown.
        if (imagery.list.isNullOrEmpty()) {
            if (root.fl_imagery.isVisible) {
                // 消失
                userImageryVC.root.fadeOut(duration = 0L) {
                    root.fl_imagery.clearAnimation()
                    root.fl_imagery.gone()
                }
            }
            return
        }
        userImageryVC.arguments = Bundle().apply {
            putString("extras_arg", imagery.toJson())
            // extras_data carries the inverse of followed: true means the user is not followed.
            putBoolean("extras_data", !followed)
            putBoolean("extras_style", anim)
            putString("extras_append", user)
        }
        // 展示
        val current = viewModel.pageData?.getOrNull(viewModel.selectedIdx.value)
        // The frame fades in only when the selected item has fire and the avatar is hidden. During
        // an animated reveal the avatar is still visible here, so the 1200 ms callback in loadData
        // shows the frame instead.
        if (!root.fl_imagery.isVisible && current?.matchInfo?.touchFireFlag == 1 && !root.asi_user.isVisible) {
            userImageryVC.root.fadeIn(duration = 0L) {
                root.fl_imagery.visible()
            }
        }
    }

    private fun loadNormal(clear: Boolean = false) {
        // clear hides the fire animation and leaves the avatar invisible but still taking up
        // space.
        if (clear) {
            root.asi_fire.gone()
            root.asi_user.invisible()
        } else {
            root.asi_fire.play("resonance/ic_fire.svga")
            root.asi_user.visible()
        }
        root.tv_mask_tag.invisible()
        root.tv_imagery_tag.invisible()
        root.fl_imagery.invisible()
        root.asi_dismiss_shine.invisible()
    }

    // Here "it" is a user id from an event. Nothing happens unless it equals the selected item's
    // user uuid.
    private fun loadUserImagery(it: String?) {
        val idx = viewModel.selectedIdx.value
        viewModel.pageData?.getOrNull(idx)?.let { itemBean ->
            val userUid = itemBean.message?.user?.uuid
            if (userUid == null) return
            if (userUid == it) {
                val followed = itemBean.message?.user?.followed == 1
                // followed is read again from the item, and no anim argument is passed, so the
                // style flag is false.
                loadImagery(userUid, viewModel.getUserImagery(itemBean.message?.user?.uuid), followed)
            }
        } ?: return
    }
}
