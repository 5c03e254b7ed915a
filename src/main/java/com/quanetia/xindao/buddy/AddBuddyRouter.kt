/*
 * Shows a confirmation dialog over the active activity for the given user. On confirm, it passes a
 * BuddyInfoBean built from the user's uuid, nickname and avatar to ApplyCodeVM.applyCode.
 */
package com.quanetia.xindao.buddy

import android.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import com.quanetia.xindao.buddy.dialog.ApplyCodeVM
import com.quanetia.xindao.entity.ActProvider
import com.quanetia.xindao.entity.user.BuddyInfoBean
import com.quanetia.xindao.entity.user.UserInfoBean
import com.quanetia.xindao.route.util.getAppKodein
import org.kodein.di.instance

/** The user whose share code the clipboard held (see BuddyInitProvider): asks, then applies to be buddies ([ApplyCodeVM]). */
object AddBuddyRouter {

    private val actProvider: ActProvider by getAppKodein().instance("top_act_provider")

    fun open(user: UserInfoBean?) {
        // A null user or null uuid ends the call before any dialog is built.
        val friend = BuddyInfoBean(user?.uuid ?: return, user.nickName, user.headImg)
        actProvider.runIfActive { act ->
            val viewModel = ViewModelProvider(act).get(ApplyCodeVM::class.java)
            // The view model is scoped to the activity the dialog appears on. The negative button
            // only dismisses the dialog.
            AlertDialog.Builder(act)
                .setTitle(R.string.mdr_buddy_apply)
                .setMessage(friend.nickName.orEmpty())
                .setPositiveButton(R.string.mdr_buddy_apply) { _, _ -> viewModel.applyCode(friend) }
                .setNegativeButton(android.R.string.cancel, null)
                .show()
        }
    }
}
