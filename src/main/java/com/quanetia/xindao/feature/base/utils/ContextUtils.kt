package com.quanetia.xindao.feature.base.utils

import android.app.Activity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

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
    fun loadFragment(activity: FragmentActivity, containerId: Int, create: () -> Fragment) =
        load(activity.supportFragmentManager, containerId, create)

    /** The same inside a fragment's own view, through its child fragments. */
    fun loadFragment(fragment: Fragment, containerId: Int, create: () -> Fragment) =
        load(fragment.childFragmentManager, containerId, create)

    private fun load(manager: FragmentManager, containerId: Int, create: () -> Fragment) {
        if (manager.findFragmentById(containerId) == null) {
            manager.beginTransaction().replace(containerId, create()).commitAllowingStateLoss()
        }
    }
}
