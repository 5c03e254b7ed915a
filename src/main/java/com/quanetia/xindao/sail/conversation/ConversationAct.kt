/*
 * Hosts the sailing conversation screen. A background fragment stays fixed, while the content area
 * shows a list fragment when the view model's list data is empty and a detail fragment otherwise.
 * Incoming sail events go to the view model. Forwarded messages queued in the popMsg store are
 * parsed and turned into one dialog per event id, kept in a map so that a later event or a close
 * signal can dismiss the older dialog. Dismissing a dialog refreshes popMsg, which sends the next
 * pending message down the same path. Conversation data loads only once the chat SDK is logged in,
 * logging in first through a routed chat router if needed.
 */
package com.quanetia.xindao.sail.conversation

import android.app.Dialog

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.quanetia.cookielib.bindKtx as bind
import com.quanetia.cookielib.bindOnce
import com.quanetia.cookielib.livedata.Store
import com.quanetia.ui.click
import com.quanetia.ui.immersive
import com.quanetia.util.json.JsonUtils
import com.quanetia.xindao.entity.chat.IMSailEventBean
import com.quanetia.xindao.entity.group.GroupConfMeta
import com.quanetia.xindao.feature.base.dialog.ConfirmDialog
import com.quanetia.xindao.feature.base.ui.act.BaseActivity
import com.quanetia.xindao.feature.base.utils.onBackPressedSafely as doubleBack
import com.quanetia.xindao.route.RouteNavigator
import com.quanetia.xindao.route.event.ImEvent
import com.quanetia.xindao.route.router.IChatRouter
import com.quanetia.xindao.route.util.EventTracker
import com.quanetia.xindao.route.util.UserManager
import com.quanetia.xindao.sail.R
import com.quanetia.xindao.sail.dialog.SailEndDialog
import com.quanetia.xindao.sail.dialog.SailRejectDialog
import com.quanetia.xindao.sail.dialog.SailStartDialog
import com.tencent.imsdk.v2.V2TIMManager

import kotlinx.android.synthetic.main.mdr_sail_act_conversation.*

import org.kodein.di.instance

@Route(path = "/sail/conversation")
class ConversationAct : BaseActivity() {

    private val backgroundFragment by lazy { BackgroundFragment() }
    private val detailFragment by lazy { HomeCvsFrag() }
    private val listFragment by lazy { ListFragment() }
    private val viewModel by lazy { getViewModel(ConversationVM::class.java) }
    
    /**
     * Shared store taken by tag from the Kodein container; its scene list supplies the scene name
     * used in invitations.
     */
    private val groupConf: Store<GroupConfMeta>
            by EventTracker.kodein().instance<Store<GroupConfMeta>>(tag = "float_island_conf")

    /**
     * Holds the open dialog for each sail event id, at most one per id; an empty map is what lets
     * the popMsg observer handle the next message.
     */
    private val dialogs = HashMap<String, Dialog>()

    /**
     * Pending forwarded messages, keyed by event id, with JSON bodies; LinkedHashMap keeps
     * insertion order, so the oldest entry is taken first.
     */
    private val popMsg: Store<LinkedHashMap<String, String>>
            by EventTracker.kodein().instance<Store<LinkedHashMap<String, String>>>(tag = "sail_forward_msg")

    /**
     * Shows [dialog] as the one of event [id]. Once it is gone, it leaves [dialogs] unless a newer
     * one took its place, and resetting popMsg lets its observer take up the next pending message.
     */
    private fun showFor(id: String, dialog: Dialog) {
        dialog.setOnDismissListener {
            if (dialogs[id] === dialog) dialogs.remove(id)
            popMsg.refresh()
        }
        dialog.show()

        dialogs[id] = dialog
    }

    private fun handleSailEvent(event: IMSailEventBean) {
        val privateScene = groupConf.value?.sceneList?.firstOrNull { it.id == event.sceneId }
        // Events without an id are dropped, because the id keys the dialog map and the view model
        // calls.
        if (event.id == null) return
        // 1: invitation, 2: sail started, 3: invitation rejected, 4: sail ended
        when (event.action) {
            1 -> {
                // Each branch first dismisses any dialog already open for the same id, so the new
                // dialog replaces it.
                dialogs.remove(event.id)?.dismiss()

                ConfirmDialog(
                    this,
                    event.opUser?.upperImg ?: "",
                    event.opUser?.nickName ?: "",
                    "我们一起出海远航，到${privateScene?.name}去吧",
                    "婉拒",
                    "一起出发",
                    { viewModel.respondInvite(event.id!!, 2) },
                    { viewModel.respondInvite(event.id!!, 1) }
                ).let { showFor(event.id!!, it) }
            }

            2 -> {
                dialogs.remove(event.id)?.dismiss()

                SailStartDialog(
                    this, event.opUser?.upperImg ?: "",
                    event.opUser?.nickName ?: ""
                ) {
                    // Looks up the list item whose sailInfo id matches the event; if the list is
                    // not loaded or has no match, nothing is emitted.
                    viewModel.listData().value?.firstOrNull {
                        it.sailInfo?.id == event.id
                    }?.let { data -> viewModel.enterSail().emit(data) }
                }.let { showFor(event.id!!, it) }
            }

            3 -> {
                dialogs.remove(event.id)?.dismiss()

                SailRejectDialog(
                    this, event.opUser?.upperImg ?: "", event.opUser?.nickName ?: ""
                ).let { showFor(event.id!!, it) }
            }

            4 -> {
                dialogs.remove(event.id)?.dismiss()

                SailEndDialog(this, event.opUser?.upperImg ?: "", event.opUser?.nickName ?: "")
                    .let { showFor(event.id!!, it) }
            }

            else -> {

            }
        }

        // Runs for every event with an id, unknown actions included, and marks the sender's
        // one-to-one messages as read.
        V2TIMManager.getMessageManager().markC2CMessageAsRead(event.sendUser, null)
    }

    override val layoutId: Int
        get() = R.layout.mdr_sail_act_conversation

    private fun attachBackgroundFragment() {
        supportFragmentManager.beginTransaction().run {
            replace(
                R.id.fl_background, backgroundFragment
            )
            // commitAllowingStateLoss lets the transaction run even after state is saved, at the
            // risk of losing it on restore.
            commitAllowingStateLoss()
        }
    }

    private fun showListFragment() {
        // Skips the replace when the fragment is already added, so repeated list emissions don't
        // rebuild it.
        if (listFragment.isAdded) {
            return
        }
        supportFragmentManager.beginTransaction().run {
            replace(
                R.id.fl_content, listFragment
            )
            commitAllowingStateLoss()
        }
    }

    private fun showDetailFragment() {
        if (detailFragment.isAdded) {
            return
        }
        supportFragmentManager.beginTransaction().run {
            replace(
                R.id.fl_content, detailFragment
            )
            commitAllowingStateLoss()
        }
    }


    override fun initData() {
        // A null or empty list shows the list fragment and any item switches to detail; each
        // fragment is a single lazy instance.
        bindOnce(viewModel.listData()) { data ->
            if (data.isNullOrEmpty()) {
                showListFragment()
            } else {
                showDetailFragment()
            }
        }

        bindOnce(ImEvent.sailEvent()) {
            viewModel.receiveSailEvent(it)
        }

        // Only the first pending message is handled, and only once no dialog is showing
        bindOnce(popMsg) { msgStore ->
            msgStore.entries.iterator().run {
                if (hasNext()) {
                    val msg = next()
                    // Dismissing an older dialog for this id frees its slot, and its dismiss
                    // listener refreshes popMsg once more.
                    dialogs.remove(msg.key)?.dismiss()

                    // Example: with queue {a, b} and the dialog for b open, a stays queued until
                    // b's dismissal refreshes the store and this runs again.
                    if (dialogs.isEmpty()) {
                        // Removed before parsing, so a malformed entry is discarded rather than
                        // retried.
                        msgStore.remove(msg.key)

                        try {
                            JsonUtils.parser().fromJson(msg.value, IMSailEventBean::class.java)
                        } catch (e: Exception) {
                            null
                        }?.let { event ->
                            if (event.opUser != null && event.opUser?.uuid != UserManager.currentUser()?.id) {
                                handleSailEvent(event)
                            }
                        }
                    }
                }
            }
        }

        bind(ImEvent.conversationChange()) {
            viewModel.updateConversations(it.second)
        }

        bindOnce(ImEvent.sailClose()) {
            // A close signal carries an event id and dismisses that dialog, which also refreshes
            // popMsg.
            dialogs.remove(it)?.dismiss()
        }

        if (V2TIMManager.getInstance().loginStatus != V2TIMManager.V2TIM_STATUS_LOGINED) {
            val router = if ("/im/feature_router".isEmpty()) null
            else ARouter.getInstance().build("/im/feature_router").navigation() as IChatRouter
            // loadData runs only when login reports true; a false or null result leaves the data
            // unloaded.
            router!!.chatLogin {
                if (it == true) {
                    viewModel.loadData()
                }
            }
        } else {
            viewModel.loadData()
        }


    }

    override fun initView() {
        super.initView()
        immersive()

        attachBackgroundFragment()

        iv_back.click {
            doubleBack()
        }

        btn_setting.click {
            RouteNavigator.navigate(
                this, "/sail/setting"
            )
            EventTracker.track("YHJM0010")
        }
    }
}
