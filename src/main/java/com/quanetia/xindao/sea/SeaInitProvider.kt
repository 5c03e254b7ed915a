/*
 * Reacts to group events from AppEventBus while the activity passed to onInit is still reachable,
 * choosing a path from the pair's integer. A value of 3 shows a discover dialog, then an order
 * dialog once it is dismissed. Any other value first stores the group in the user access info,
 * then opens the chat room. For a value of 1 the chat room opens only after a routed creation
 * dialog closes. The activity is held through a SoftReference, so each step checks it again before
 * use.
 */
package com.quanetia.xindao.sea

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.quanetia.cookielib.DeviceUtils
import com.quanetia.util.json.GsonHelper
import com.quanetia.xindao.entity.chat.GroupBaseInfo
import com.quanetia.xindao.entity.group.GroupInfoBean
import com.quanetia.xindao.feature.base.ui.dialog.BaseDialogFragment
import com.quanetia.xindao.route.InitProvider
import com.quanetia.xindao.route.path.ImRoutePaths
import com.quanetia.xindao.route.router.base.DialogProvider
import com.quanetia.xindao.route.util.getUserAccessInfo
import com.quanetia.xindao.route.util.logEvent
import com.quanetia.xindao.sea.discover.GroupDiscoverDialog
import app.state.AppEventBus
import java.lang.ref.SoftReference

@Route(path = "/sea/init")
class SeaInitProvider : InitProvider() {

    private val chatObserve by lazy(ChatLiveDataSupplier)

    override fun onInit(activity: FragmentActivity) {
        super.onInit(activity)
        // The observer keeps only a soft reference to the activity, so it does not hold the
        // activity reachable on its own.
        DeviceUtils.bindObserver(activity, AppEventBus.events(), GroupEntryObserver(SoftReference(activity)))
    }

    private class GroupEntryObserver constructor(private val softAct: SoftReference<FragmentActivity>) : Observer<Pair<GroupInfoBean, Int>> {

        override fun onChanged(t: Pair<GroupInfoBean, Int>?) {
            // Null events are ignored.
            t ?: return
            val activity = softAct.get() ?: return
            if (t.second == 3) {
                val groupInfo = t.first
                val discoverDialog: BaseDialogFragment = GroupDiscoverDialog()
                // The order dialog opens only after the discover dialog is dismissed, and it
                // checks the activity again at that point.
                discoverDialog.addDismissListener { _ ->
                    showOrderDialog(groupInfo)
                }
                discoverDialog.show(activity)
            } else {
                val groupInfo = t.first
                // Groups without an id stop here, before any access info is written.
                groupInfo.groupId ?: return
                // Each assignment calls getUserAccessInfo() again and is skipped when that call
                // returns null.
                getUserAccessInfo()?.groupId = groupInfo.groupId
                getUserAccessInfo()?.sceneId = groupInfo.sceneId
                getUserAccessInfo()?.type = groupInfo.type
                getUserAccessInfo()?.group = groupInfo
                if (t.second == 1) {
                    // Resolve the dialog provider registered at this route
                    val provider = if ("/im/dialog_created".isEmpty()) null
                    else ARouter.getInstance().build("/im/dialog_created").navigation() as DialogProvider
                    val dialog = provider!!.build(activity)
                    dialog.setOnDismissListener { _ ->
                        openGroupChat(softAct.get(), groupInfo, 1)
                        logEvent("GMH0046")
                    }
                    dialog.show()
                } else {
                    // Any value other than 1 or 3 is passed straight through as the chat room
                    // style; for example, 2 opens the room with style 2.
                    openGroupChat(softAct.get(), groupInfo, t.second)
                    logEvent("GMH0046")
                }
            }
        }

        /**
         * A null id becomes an empty string and a null anonymous becomes 2, so GroupBaseInfo
         * always receives non-null values for both.
         */
        private fun openGroupChat(activity: Activity?, group: GroupInfoBean, style: Int = 0) {
            ImRoutePaths.navigateToChatRoom(
                activity,
                GroupBaseInfo(
                    group.groupId ?: "",
                    group.name,
                    group.type,
                    group.anonymous ?: 2
                ),
                style
            )
        }

        private fun showOrderDialog(groupInfo: GroupInfoBean) {
            val activity = softAct.get() ?: return
            // Resolve the dialog provider registered at this route
            val provider = if ("/im/dialog_order".isEmpty()) null
            else ARouter.getInstance().build("/im/dialog_order").navigation() as DialogProvider
            provider!!.create(activity) {
                // Passes the whole group as JSON under "extras_arg" to the created dialog.
                putString("extras_arg", GsonHelper.toJson(groupInfo))
            }.show()
        }
    }
}
