/*
 * Builds the campsite home route under a /campsite prefix and shows it as a dialog fragment on a
 * given activity.
 */
package com.quanetia.xindao.route.path

import androidx.fragment.app.FragmentActivity
import com.quanetia.ui.ViewClickBinder

/**
 * Describe: 营地 - Campsite
 */
object CampsitePath {

    private const val path = "/campsite"

    const val home = "$path/home"      //营地主页

    fun showHomeDialog(act: FragmentActivity) {
        // Returns without showing anything when the binder rejects the activity.
        if (!ViewClickBinder.isValid(act)) return
        home.routeDialogFragment()!!
            .create(act).show(act.supportFragmentManager, "javaClass")
    }
}
