package com.quanetia.cookielib.arch.view

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel

/**
 * A page element (activity, fragment, dialog or view controller) that view controllers hang from:
 * it knows its parent element, the activity it lives in, and hands out view models.
 */
interface ViewElement {

    /** The element this one hangs from; null for the root (the activity). */
    val parentElement: ViewElement?

    val rootActivity: FragmentActivity

    fun <T : ViewModel> getViewModel(clazz: Class<T>): T
}
