/*
 * Shows a one-on-one sail between the current user and one other member in a dialog pinned to the
 * top of the screen. onViewReady reads the sail id, asks SailOptVM for its detail, and on every
 * sailDetail emission redraws the view through bindSailDetail and loads the other user's imagery.
 * Two imagery stores feed the two preview controllers, which onViewAttached places into their
 * containers. bindSailDetail maps the sail status to visibility and scene labels. While the boat
 * is at sea, startChangeStep keeps redrawing on a three-second loop. Most buttons open a follow-up
 * dialog and then dismiss this one.
 */
package com.quanetia.xindao.sail.one

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.cookielib.livedata.Store
import com.quanetia.cookielib.makeGone
import com.quanetia.cookielib.makeInvisible
import com.quanetia.cookielib.makeVisible
import com.quanetia.cookielib.subscribe
import com.quanetia.cookielib.findActVM
import com.quanetia.cookielib.statusbar.StatusBarUtil
import com.quanetia.ui.clickWithTrigger
import com.quanetia.util.ToastUtils
import com.quanetia.util.dipToPx
import com.quanetia.util.json.GsonHelper
import com.quanetia.xindao.entity.group.GroupConfMeta
import com.quanetia.xindao.entity.imagery.UserImageryBean
import com.quanetia.xindao.entity.sail.SailDetailBean
import com.quanetia.xindao.feature.base.ui.dialog.BaseDialogFragment
import com.quanetia.xindao.feature.base.ui.vc.BaseViewController
import com.quanetia.xindao.feature.base.viewmodel.UserImageryVM
import com.quanetia.xindao.feature.image.loadImage
import com.quanetia.xindao.route.path.ChatRouter
import com.quanetia.xindao.route.router.base.DialogFragmentProvider
import com.quanetia.xindao.route.router.base.SimpleDialogFragmentProvider
import com.quanetia.xindao.route.router.base.ViewControllerProvider
import com.quanetia.xindao.route.util.getAppKodein
import com.quanetia.xindao.route.util.getTimeProvider
import com.quanetia.xindao.route.util.getUserInfo
import com.quanetia.xindao.route.util.logEvent
import com.quanetia.xindao.sail.R
import com.quanetia.xindao.sail.dialog.EditSailDialog
import com.quanetia.xindao.sail.dialog.EndSailDialog
import com.quanetia.xindao.sail.report.ReportOneDialog
import app.state.AppState
import com.alibaba.android.arouter.launcher.ARouter
import com.quanetia.xindao.entity.chat.IMSailEventBean
import com.quanetia.xindao.feature.base.ui.dialog.showIn
import kotlinx.android.synthetic.main.mdr_sail_dialog_member_one.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import androidx.lifecycle.lifecycleScope
import org.kodein.di.instance
import timber.log.Timber

class OneMemberDialog : BaseDialogFragment() {

    /**
     * Status of the last bound sail, overwritten on each bindSailDetail call and read only by its
     * status branches.
     */
    private var curStat: Int? = null
    private var selectedScene: String? = null
    /**
     * The pending delayed redraw. It is cancelled before a new one is launched, so at most one
     * redraw loop runs.
     */
    private var stepJob: Job? = null

    /**
     * Indexed by a step from 0 to 9. Each entry gives an x and y offset in dp that is converted to
     * pixels before use.
     */
    private val transLoc by lazy { StepPointsProvider() }

    /**
     * Scene configuration read through value. While it is null, the scene lookups below find
     * nothing and the name labels are set to null.
     */
    private val groupConf: Store<GroupConfMeta> by getAppKodein().instance("float_island_conf")

    private val viewModel by lazy { hostActivity.findActVM(SailOptVM::class.java) }
    private val imageryVM by lazy { hostActivity.findActVM(UserImageryVM::class.java) }
    private val imageryStore: Store<UserImageryBean?> by getAppKodein().instance("imagery_info")

    /**
     * Both controllers come from the same route and differ only in the filler passed to create.
     * Each is created lazily on first access, which may be a store subscription rather than
     * attachment.
     */
    private val selfImageryVC by lazy {
        val provider = ARouter.getInstance().build("/imagery/preview_user").navigation() as ViewControllerProvider
        provider.create(this, UserIdAppendFiller) as BaseViewController
    }
    private val otherImageryVC by lazy {
        val provider = ARouter.getInstance().build("/imagery/preview_user").navigation() as ViewControllerProvider
        provider.create(this, OtherAppendFiller) as BaseViewController
    }

    override val layoutId: Int
        get() = R.layout.mdr_sail_dialog_member_one

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        // A sail id is required. If it is null or empty, the dialog closes before any subscription
        // is made.
        val sailId = arguments?.getString("extras_arg")
        if (sailId.isNullOrEmpty()) {
            dismissAllowingStateLoss()
            return
        }
        viewModel.getInfo(sailId)
        // The other user is chosen by excluding the current user's id. An empty string is passed
        // when the user info or the other member is missing.
        subscribe(viewModel.sailDetail) {
            bindSailDetail(it)
            imageryVM.loadUser(it?.otherUser(getUserInfo()?.id ?: "")?.uuid ?: "")
        }
        subscribe(imageryStore) {
            selfImageryVC.putAllArgs(Bundle().apply {
                putString("extras_arg", GsonHelper.toJson(it))
            })
        }
        subscribe(imageryVM.userImageryLive) { info ->
            otherImageryVC.putAllArgs(Bundle().apply {
                putString("extras_arg", GsonHelper.toJson(info))
            })
        }
        // Only app events that are IMSailEventBean reach continueFleet. Any other event type is
        // ignored.
        subscribe(AppState.liveEvent()) { (it as? IMSailEventBean)?.let(viewModel::continueFleet) }
        logEvent("YHSL0001")
    }

    private fun bindSailDetail(sail: SailDetailBean?) {
        val member = sail?.otherUser(getUserInfo()?.id ?: "")
        val moodBg = member?.latestMoodList?.firstOrNull()
        // The mood tag is shown only when the first mood in the list has a non-empty id. An empty
        // or missing list hides it.
        if (moodBg?.id.isNullOrEmpty()) {
            iv_mood_tag.makeGone()
        } else {
            iv_mood_tag.makeVisible()
            iv_mood_tag.loadImage(moodBg?.moodTag?.icon)
        }
        selectedScene = sail?.destinationSceneId
        curStat = sail?.status
        tv_group_name.text = sail?.name

        // Statuses 1 and 6 play the inviting animation. Every other status clears the image and
        // hides the view.
        if (curStat == 1 || curStat == 6) {
            asi_calling.makeVisible()
            asi_calling.loadAsset("sail/ic_inviting.svga")
        } else {
            asi_calling.setImageResource(0)
            asi_calling.makeGone()
        }

        // Statuses 2 and 4 show the end button and draw the other user's imagery at full opacity.
        // All other statuses dim it to 0.6.
        if (curStat == 2 || curStat == 4) {
            btn_end.makeVisible()
            iv_other_imagery.alpha = 1f
        } else {
            btn_end.makeGone()
            iv_other_imagery.alpha = 0.6f
        }

        // Among statuses 1 to 7, only 1 and 6 show the invite block. For 5 and 8, the block and
        // the invite button appear only when followed equals 1. A null status, or any status
        // outside these lists, leaves both views as they were.
        if (curStat in listOf(1, 2, 3, 4, 6, 7)) {

            iv_invite_block.visibility =
                if (curStat == 1 || curStat == 6) View.VISIBLE else View.GONE
            btn_invite.makeGone()
        } else if (curStat in listOf(5, 8)) {
            iv_invite_block.visibility = if (member?.followed == 1) View.VISIBLE else View.GONE
            btn_invite.visibility = if (member?.followed == 1) View.VISIBLE else View.GONE
        }

        // The scene branch does not depend on the invite branch above, so status 8 goes through
        // both. Unlisted statuses keep whatever scene was drawn before.
        when (curStat) {
            1 -> {
                showSpecialScene()

            }
            2 -> {
                animateSailBoat(
                    sail?.departSceneId,
                    sail?.destinationSceneId,
                    sail?.onSeaTime
                )
                startChangeStep()
            }

            // For these statuses a destination scene state takes priority, then a sea scene state,
            // which animates the boat as if status were 2. Otherwise the special scene is shown.
            3, 7, 8 -> {
                if (sail?.destinationSceneStateId?.isNotEmpty() == true) {
                    showDestinationScene(sail.destinationSceneId)
                } else if (sail?.seaSceneStateId?.isNotEmpty() == true) {
                    animateSailBoat(
                        sail.departSceneId, sail.destinationSceneId,
                        sail.onSeaTime
                    )
                    startChangeStep()
                } else {
                    showSpecialScene()
                }

            }

            4, 5, 6 -> {
                showDestinationScene(sail?.destinationSceneId)

            }

            else -> {}
        }
    }

    /**
     * An id that is null or has no match leaves the destination label null. The path, the
     * departure label and the boat are hidden in every case.
     */
    private fun showDestinationScene(sceneId: String?) {
        val envScene = groupConf.value?.sceneList?.firstOrNull { it.id == sceneId }
        iv_sail_path.makeInvisible()
        tv_from.makeInvisible()
        iv_sail_boat.setImageResource(0)
        iv_sail_boat.makeGone()

        tv_destination.text = envScene?.name
    }

    /**
     * Registers the dialog under its route path so it can be opened by path through ARouter.
     */
    @Route(path = "/sail/one_member")
    class Provider : SimpleDialogFragmentProvider<OneMemberDialog>(OneMemberDialog::class.java)
    private fun showSpecialScene() {
        /**
         * The special scene is the first configured entry with type 2.
         */
        val spScene = groupConf.value?.specialSceneList?.firstOrNull { it.type == 2 }
        iv_sail_path.makeInvisible()
        tv_from.makeInvisible()
        iv_sail_boat.setImageResource(0)
        iv_sail_boat.makeGone()
        tv_destination.text = spScene?.name
    }

    private fun animateSailBoat(from: String?, to: String?, startTime: Long?) {
        Timber.d("seaChart: $startTime")
        val conf = groupConf.value
        // An empty departure id falls back to the same type-2 special scene that showSpecialScene
        // uses.
        val envSceneD = if (from.isNullOrEmpty()) {
            conf?.specialSceneList?.firstOrNull { it.type == 2 }
        } else {
            conf?.sceneList?.firstOrNull { it.id == from }
        }
        val envSceneT = conf?.sceneList?.firstOrNull { it.id == to }
        iv_sail_path.makeVisible()
        tv_from.makeVisible()
        iv_sail_boat.makeVisible()
        iv_sail_boat.loadAsset("sail/ic_sail_boat.svga")
        tv_from.text = envSceneD?.name
        tv_destination.text = envSceneT?.name

        // The step is elapsed seconds divided by 18 with truncation, plus one, clamped to 0..9. At
        // 40 s elapsed the step is 2+1=3, and at 200 s it is 12, clamped to 9. At -40 s it is
        // -2+1=-1, clamped to 0. A missing or non-positive start time uses step 5.
        val curPos =
            if (startTime != null && startTime > 0) {
                val S = (getTimeProvider().serverTime - startTime) / 1000
                val step = (S / 18 + 1).toInt().coerceAtLeast(0).coerceAtMost(9)
                Timber.d("seaChart: $S $step")
                transLoc[step]
            } else {
                transLoc[5]
            }
        Timber.d("seaChart: ${curPos.first} ${curPos.second}")
        // The boat glides over 4 s only if it already sits right of zero and its x offset must
        // change. Otherwise it jumps, so the first placement is immediate.
        if (iv_sail_boat.translationX > 0 && iv_sail_boat.translationX != curPos.first.dipToPx) {
            iv_sail_boat
                .animate()
                .setDuration(4000)
                .translationX(curPos.first.dipToPx)
                .translationY(curPos.second.dipToPx).start()
        } else {
            iv_sail_boat.translationX = curPos.first.dipToPx
            iv_sail_boat.translationY = curPos.second.dipToPx
        }
    }

    /**
     * After 3 s the latest detail is bound again. While the status still leads to animateSailBoat,
     * that call schedules the next round, so the loop continues until the status changes or the
     * view lifecycle ends.
     */
    private fun startChangeStep() {
        stepJob?.cancel()
        stepJob = lifecycleScope.launch {
            delay(3000)
            withContext(Dispatchers.Main) {
                bindSailDetail(viewModel.sailDetail.value)
            }
        }
    }

    override fun onViewAttached(view: View, savedInstanceState: Bundle?) {
        // Attaching here fixes which container shows the self imagery and which shows the other
        // user's imagery.
        selfImageryVC.attachTo(iv_self_imagery)
        otherImageryVC.attachTo(iv_other_imagery)

        // The edit dialog receives the sail id and name. A click is ignored until the detail has
        // loaded.
        iv_sail_edit.clickWithTrigger {
            val detailBean = viewModel.sailDetail.value ?: return@clickWithTrigger
            EditSailDialog().apply {
                arguments = Bundle().apply {
                    putString("extras_arg", detailBean.id)
                    putString("extras_data", detailBean.name)
                }
            }.showIn(hostActivity)
            dismissAllowingStateLoss()
        }

        // Opens the mood dialog by route for the other member. Nothing happens if no other member
        // can be resolved.
        iv_mood_tag.clickWithTrigger {
            val detailBean = viewModel.sailDetail.value
            val member = detailBean?.otherUser(getUserInfo()?.id ?: "") ?: return@clickWithTrigger
            ((ARouter.getInstance().build("/sail/user_mood").navigation() as DialogFragmentProvider)
                .create(hostActivity, MemberExtrasFiller(member, this)) as BaseDialogFragment)
                .showIn(hostActivity)
            dismissAllowingStateLoss()
        }

        // The report dialog receives the sail id and the other user's uuid, which may be null.
        btn_group_report.clickWithTrigger {
            val detailBean = viewModel.sailDetail.value ?: return@clickWithTrigger
            ReportOneDialog().apply {
                arguments = Bundle().apply {
                    putString("extras_arg", detailBean.id)
                    putString(
                        "extras_data",
                        detailBean.otherUser(getUserInfo()?.id ?: "")?.uuid
                    )
                }
            }.showIn(hostActivity)
            dismissAllowingStateLoss()
        }

        // Unlike the other actions, ending the sail keeps this dialog open and passes it to
        // PageIndexResetter.
        btn_end.clickWithTrigger {
            EndSailDialog(hostActivity, PageIndexResetter(this)).show()
            logEvent("YHSL0002")
        }

        btn_gift.clickWithTrigger {
            val detailBean = viewModel.sailDetail.value ?: return@clickWithTrigger
            val bundle = Bundle().apply { putString("sail_id", detailBean.id) }
            ((ARouter.getInstance().build("/warm_gift/dialog_send").navigation() as DialogFragmentProvider)
                .create(hostActivity, OtherUserExtrasFiller(detailBean, bundle)) as BaseDialogFragment)
                .showIn(hostActivity)
            dismissAllowingStateLoss()
            logEvent("YHSL0006")
        }

        // 切换目的地
        btn_switch.clickWithTrigger {
            // Skips the click if the fragment is no longer attached, because the toasts and the
            // next dialog need a host.
            if (!isAdded) return@clickWithTrigger
            val detailBean = viewModel.sailDetail.value ?: return@clickWithTrigger
            // Only status 4 opens the destination picker. Statuses 1, 6 and 2 and every other
            // status show a toast instead.
            when (detailBean.status) {
                1, 6 ->
                    ToastUtils.showText("远航还未开始")
                2 -> {
                    ToastUtils.showText("航船还在海上，请稍后再切换吧")
                }
                4 -> {
                    ChangeDestDialog().showIn(hostActivity)
                    dismissAllowingStateLoss()
                }
                else ->
                    ToastUtils.showText("远航已经结束")
            }
        }

        // Asks the view model to recall the other member. The button is visible only for statuses
        // 5 and 8 when followed equals 1.
        btn_invite.clickWithTrigger { viewModel.recallMember() }

        click_user.clickWithTrigger {
            val detailBean = viewModel.sailDetail.value ?: return@clickWithTrigger
            // Opens a one-on-one chat with the other user's uuid, which is null if no other member
            // is found.
            ChatRouter.doChatP2P(detailBean.otherUser(getUserInfo()?.id ?: "")?.uuid)
            logEvent("YHSL0004")
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Builds a full-width dialog of wrapped height anchored at the top with its own enter and
        // exit animations, and sets the status bar color while it is shown.
        return Dialog(requireContext(), R.style.NoFloatMdrDialog).apply {
            window?.run {
                setWindowAnimations(R.style.TopDialogAnim)
                setGravity(Gravity.TOP)
                setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
                StatusBarUtil.setStatusBarColor(this,Color.parseColor("#ffEFF6FF") , true )
            }
        }
    }
}
