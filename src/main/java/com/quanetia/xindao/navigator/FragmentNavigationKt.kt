/*
 * Extension helpers for fragment navigation: findNavController walks up the parent chain to locate
 * a controller. The other two helpers use it to guard navigation against the wrong current
 * destination or against navigating to where the controller already is.
 */
package com.quanetia.xindao.navigator

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.navigation.fragment.NavHostFragment

fun Fragment.findNavController(): NavController {
    // Search through this fragment's parent hierarchy until we find a NavHostFragment
    var findFragment: Fragment? = this
    while (findFragment != null) {
        if (findFragment is NavHostFragment) {
            return findFragment.navController
        }
        if (findFragment is NavControllerOwner) {
            return findFragment.navController
        }
        // Checked at every level, so a host marked as primary in the manager is taken before
        // moving further up to the parent.
        val primaryNavFragment = findFragment.parentFragmentManager.primaryNavigationFragment
        if (primaryNavFragment is NavHostFragment) {
            return primaryNavFragment.navController
        }
        if (primaryNavFragment is NavControllerOwner) {
            return primaryNavFragment.navController
        }
        findFragment = findFragment.parentFragment
    }
    // Reached only when no ancestor yields a controller; a fragment without a view cannot be
    // resolved this way and throws.
    val view: View = getView() ?: throw IllegalStateException(
        "Fragment " + this + " does not have a NavController set"
    )
    return Navigation.findNavController(view)
}

fun Fragment.navigate(source: Int, action: Int, params: Bundle? = null) {
    // Skips navigation entirely for fragments whose lifecycle has not yet reached CREATED.
    if (lifecycle.currentState >= Lifecycle.State.CREATED) {
        findNavController().apply {
            // Drops the call when the controller has already left source, so a second navigate
            // from a double tap, still naming the old source, is ignored.
            if (currentDestination?.id == source) {
                navigate(action, params)
            }
        }
    }
}

// Pops back to dest; navigates to it when it is not on the back stack
fun NavController.popBackStackOrNavigate(dest: Int, inclusive: Boolean = false) {
    if (currentDestination?.id != dest) {
        // popBackStack returns false when dest is not on the back stack, and only then does the
        // helper navigate to it.
        if (!popBackStack(dest, inclusive)) {
            navigate(dest)
        }
    }
}
