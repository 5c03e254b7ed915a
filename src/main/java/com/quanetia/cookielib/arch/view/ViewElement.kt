package com.quanetia.cookielib.arch.view

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner

/**
 * A page element (activity, fragment, dialog or view controller) that view controllers hang from:
 * it has a lifecycle and arguments, knows its parent element and the activity it lives in, and
 * hands out view models.
 */
interface ViewElement : LifecycleOwner {

    /** The element this one hangs from; null for the root (the activity). */
    val parentElement: ViewElement?

    val rootActivity: FragmentActivity

    fun getHostActivity(): FragmentActivity = rootActivity

    fun hostActivity(): FragmentActivity = rootActivity

    fun activity(): FragmentActivity = rootActivity

    /** The owner of the view models the element shares with its page: its activity. */
    fun viewModelOwner(): ViewModelStoreOwner = rootActivity

    fun getArguments(): Bundle?

    fun <T : ViewModel> getViewModel(clazz: Class<T>): T
}
