package com.quanetia.xindao.feature.base.utils

import android.app.Activity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/** Closing pages and dialogs, and putting a fragment into a container, from any page. */
object ContextUtils {

    fun finishActivity(activity: Activity?) {
        if (activity != null && !activity.isFinishing) activity.finish()
    }

    /** Finishes the page: an activity, or a fragment's activity. */
    fun finishPage(page: Any?) = when (page) {
        is Fragment -> finishActivity(page.activity)
        else -> finishActivity(page as? Activity)
    }

    fun closeDialog(dialog: DialogFragment) = dialog.dismissDialogSafely()

    /** Puts the fragment from [create] into [containerId], unless the container already holds one. */
    fun loadFragment(activity: FragmentActivity, containerId: Int, create: () -> Fragment) {
        val manager = activity.supportFragmentManager
        if (manager.findFragmentById(containerId) == null) {
            manager.beginTransaction().replace(containerId, create()).commitAllowingStateLoss()
        }
    }
}
