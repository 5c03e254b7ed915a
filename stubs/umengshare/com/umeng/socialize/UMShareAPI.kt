// Stands in for Umeng share's com.umeng.socialize.UMShareAPI (not served by Maven Central): where an
// Activity hands its results to the share or third-party sign-in in progress. No Umeng share or
// sign-in runs in this build, so no result is ever waited for and there is nothing to hand on.
package com.umeng.socialize

import android.content.Context
import android.content.Intent

class UMShareAPI private constructor() {

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }

    companion object {
        private val instance = UMShareAPI()

        @JvmStatic
        fun get(context: Context?): UMShareAPI = instance
    }
}
