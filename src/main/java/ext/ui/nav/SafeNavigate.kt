package ext.ui.nav

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment

/**
 * Takes [actionId] only while the navigation stands on [currentId], so a second tap during the
 * transition doesn't navigate twice.
 */
fun Fragment.safeNavigate(currentId: Int, actionId: Int) {
    val controller = NavHostFragment.findNavController(this)
    if (controller.currentDestination?.id == currentId) controller.navigate(actionId)
}
