/*
 * Singleton function object that builds and shows a new IslandNoticeDialog for the given activity
 * on each call.
 */
package com.quanetia.xindao.im

import androidx.fragment.app.FragmentActivity
import com.quanetia.xindao.im.dialog.IslandNoticeDialog

internal object ShowDialogAction : (FragmentActivity) -> Unit {

    fun showGroupDialog(act: FragmentActivity) {
        IslandNoticeDialog(act).show()
    }

    override operator fun invoke(act: FragmentActivity) {
        showGroupDialog(act)
    }
}
