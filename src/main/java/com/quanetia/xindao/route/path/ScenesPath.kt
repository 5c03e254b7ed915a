/*
 * Defines the mood warehouse, month and collection routes under the /scenes prefix. It opens the
 * warehouse, passing an optional id under the info key.
 */
package com.quanetia.xindao.route.path

import android.app.Activity
import com.quanetia.xindao.route.navigation

/**
 * Describe: 心情仓库、心情月历
 */
object ScenesPath {

    private const val path = "/scenes"

    const val moodWarehouse = "$path/moodWarehouse"      //心情仓库
    const val monthFrag = "$path/monthFrag"
    const val collect = "$path/collect"      //情绪收藏

    //跳转心情仓库
    fun navigateMoodWarehouse(act: Activity?, id: String? = null) {
        act.navigation(moodWarehouse) {
            withString("info", id)
        }
    }

}
