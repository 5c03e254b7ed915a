package com.quanetia.xindao.feature.base.ui.dialog

import android.content.Context
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.quanetia.cookielib.arch.view.ViewElement
import com.quanetia.cookielib.scanForActivity

/**
 * Shows a dialog fragment from an owner: a fragment manager, or the activity of a fragment, a view
 * element or a context. A [BaseDialogFragment] keeps its own rules for when it may show.
 */
object DialogUtils {

    fun show(dialog: DialogFragment, owner: Any) {
        val tag = dialog.javaClass.name
        when {
            owner is FragmentManager -> dialog.show(owner, tag)
            dialog is BaseDialogFragment -> dialog.show(activityOf(owner), tag)
            else -> dialog.show(activityOf(owner).supportFragmentManager, tag)
        }
    }

    private fun activityOf(owner: Any): FragmentActivity = when (owner) {
        is Fragment -> owner.requireActivity()
        is ViewElement -> owner.rootActivity
        else -> scanForActivity(owner as Context)
    }
}

// The forms the code calls.

fun DialogFragment.showDialog(owner: Any) = DialogUtils.show(this, owner)

fun DialogFragment.showWithTag(owner: Any) = DialogUtils.show(this, owner)

fun DialogFragment.showInActivity(activity: FragmentActivity, tag: String) = show(activity.supportFragmentManager, tag)

fun DialogFragment.show(owner: Any) = DialogUtils.show(this, owner)

@JvmName("showDialogFor")
fun showDialog(dialog: DialogFragment, owner: Any) = DialogUtils.show(dialog, owner)

fun DialogFragment.showFromActivity(owner: Any) = DialogUtils.show(this, owner)

fun DialogFragment.showSafely(owner: Any) = DialogUtils.show(this, owner)

fun DialogFragment.safeShow(owner: Any) = DialogUtils.show(this, owner)

fun DialogFragment.showIn(owner: Any) = DialogUtils.show(this, owner)
