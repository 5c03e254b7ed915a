/*
 * Shows a sail group's imagery page. initData registers LiveData observers first and only then
 * sets the sail id and starts the imagery and detail loads, so their results reach the handlers.
 * The loaded detail drives initView, which picks the visible actions by the member's role. Taps in
 * the user tag list flow back through selectUser into sailImageryChange. Confirming the back
 * dialog, or destroying the page, sends the never-update text through modify, and the next action
 * passes the sail id and the current user id to the invites route.
 */
package com.quanetia.xindao.im.sail

import android.content.Intent
import android.os.Bundle
import android.view.animation.AlphaAnimation
import com.quanetia.cookielib.appContext
import com.quanetia.cookielib.livedata.Store
import com.quanetia.cookielib.makeGone
import com.quanetia.cookielib.makeInvisible
import com.quanetia.cookielib.makeVisible
import com.quanetia.util.json.GsonHelper
import com.quanetia.xindao.entity.imagery.UserImageryBean
import com.quanetia.xindao.entity.sail.SailDetailBean
import com.quanetia.xindao.entity.sail.SailMemberBean
import com.quanetia.xindao.feature.base.dialog.BaseDialog
import com.quanetia.xindao.route.util.getUserInfo
import org.kodein.di.instance

/**
 * @desc 斩浪生活形象页
 */
class SailImageryFrag : BaseBarFrag<FragSailImageryBinding, SailImageryVM>() {

    private val route: String? by bindExtra(EXTRA_STRING)
    private val bean: SailMemberBean? by bindData()
    private val imageryStore: Store<UserImageryBean> by instance()

    override fun SailImageryVM.initData() {
        onLiveUnPeek(detail) {
            initView(it)
        }
        onLiveUnPeek(users) {
            binding.rvSailImageryUser.notifyContainer.notifyAdapterSetData(it)
        }
        onLiveUnPeek(selectUser) {
            sailImageryChange(it, false)
        }
        onLiveUnPeek(modifyUser) {
            sailImageryChange(it)
        }
        onLiveUnPeek(leaveModifyUser) {
            sailImageryChange(it, leave = true)
        }

        // A missing member bean leaves sail_id as an empty string, and it is set before
        // loadImagery and loadDetail run.
        params.sail_id = bean?.id ?: ""

        loadImagery()
        loadDetail()
    }

    private fun SailImageryVM.initView(bean: SailDetailBean) {
        binding.run {
            tvSailImageryHandleTitle.run {
                // Captain and manager get a visible next action. Any other role, including one
                // getTypeOrNull cannot map, hides it with gone and clears the click handler, so a
                // handler set by an earlier detail emission cannot stay active.
                when (SailRole::class.getTypeOrNull(bean.role)) {
                    SailRole.captain, SailRole.manager -> {
                        text = getString(R.string.im_imagery_next)
                        makeVisible()
                        onClick {
                            toNextRoute()
                        }
                    }
                    else -> {
                        makeGone()
                        onClick(null)
                    }
                }
            }

            // The text reads as the boat name in bold, a space, then the formatted fame count.
            layoutSailImageryFameDetail.tvSailImageryFameTotal.text = set {
                bold(append(bean.boatName))
                space()
                append(getString(R.string.sail_fame_num, bean.fame))
            }

            tvSailImageryHandleSkip.run {
                // Only captain and crew may skip. Other roles use invisible, which keeps the
                // view's space, unlike the gone used for the title above.
                when (SailRole::class.getTypeOrNull(bean.role)) {
                    SailRole.captain, SailRole.crew -> {
                        makeVisible()
                        onClick {
                            sailImageryChange(getString(R.string.im_never_update), false)
                        }
                    }
                    else -> {
                        makeInvisible()
                        onClick(null)
                    }
                }
            }

            layoutSailImageryFameHandle.tvSailImageryFameHandle.text =
                buildSpannedString {
                    append(getString(R.string.im_imagery_notice_start))
                    // Only the middle part of the notice is tinted blue, and no click span is
                    // attached here.
                    append(getString(R.string.im_imagery_notice_link)) {
                        color(getColor(R.color.common_blue_1796FF))
                    }
                    append(getString(R.string.im_imagery_notice_end))
                }
        }
    }

    override fun onBackPressed() {
        // Back press only shows this dialog; its right button sends the never-update text through
        // modify.
        BaseDialog(
            requireContext(),
            title = getString(R.string.im_same_title),
            content = getString(R.string.im_imagery_back_tips),
            rightText = getString(R.string.im_imagery_confirm),
            onClickRight = { viewModel.modify(getString(R.string.im_never_update)) },
        ).show()
    }

    override fun SailImageryVM.initListener() {
        binding.run {
            // The tapped position goes into selectUser, whose observer in initData passes it to
            // sailImageryChange with false.
            rvSailImageryUser.flowTag.onItemClick = { view, position ->
                selectUser.value = position
            }

            ivSailImageryFameInsight.isOpen = true

            rvSailImageryInsight.run {
                isNestedScrollingEnabled = false
                notifyContainer.notifyAdapter
                    .register<ImageryInsightIM>(
                        this@SailImageryFrag,
                        ImageryInsightIMPool()
                    )
            }
        }
    }

    /**
     * If route does not resolve to an IInvitesJump the call does nothing, and the context falls
     * back to the application context when the fragment has none.
     */
    private fun toNextRoute() = route.asRoute<IInvitesJump>()
        ?.toInvites(context ?: appContext(), Intent().putExtras(Bundle().apply {
            putString("sail_id", viewModel.params.sail_id)
            PutUserIdAppend.fillBundle(this)
        }))

    override fun onDestroy() {
        // This runs on every destroy, so the never-update text is sent even if the back dialog was
        // never confirmed.
        viewModel.modify(getString(R.string.im_never_update))
        super.onDestroy()
    }

    private class PutExtrasArg(private val extrasArg: String) {

        fun fillBundle(bundle: Bundle) {
            bundle.putString("extras_arg", extrasArg)
        }
    }

    private class PutMemberExtras(private val bean: SailMemberBean, private val frag: SailImageryFrag) {

        fun fillBundle(bundle: Bundle) {
            // extras_data is null while the detail has not loaded yet.
            bundle.putString("extras_arg", GsonHelper.toJson(bean))
            bundle.putString("extras_data", frag.viewModel.detail.value?.id)
        }
    }

    private object PutOtherAppend {

        fun fillBundle(bundle: Bundle) {
            bundle.putString("extras_append", "other")
        }
    }

    private object PutUserIdAppend {

        fun fillBundle(bundle: Bundle) {
            bundle.putString("extras_append", getUserInfo()?.id)
        }
    }

    /**
     * Each invoke builds a new animation fading from fully opaque to transparent, so no instance
     * is shared between views.
     */
    private object FadeOutAnimation : () -> AlphaAnimation {
        override fun invoke() = AlphaAnimation(1f, 0f)
    }


}
