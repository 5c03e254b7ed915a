/*
 * Defines the island mood dialog route and its argument keys. It builds that dialog for an
 * activity, optionally passing a uuid under the uuid key.
 */
package com.quanetia.xindao.route.path

import androidx.fragment.app.FragmentActivity

/**
 * Describe: 岛屿
 */
object IslandPath {

    private const val path = "/island"

    const val islandMoodDialog = "$path/mood_dialog"

    object ArgKeys {
        const val uuid = "uuid"

        const val island = "islandBean"
    }

    fun createMoodDialog(activity: FragmentActivity, uuid: String? = null) =
        islandMoodDialog.routeDialogFragment()!!
            .create(activity) {
                putString(ArgKeys.uuid, uuid)
            }
}
