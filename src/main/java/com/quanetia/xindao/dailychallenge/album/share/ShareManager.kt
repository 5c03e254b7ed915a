/*
 * Shares a web page by opening the share dialog registered at the mood report route, with the page
 * info as its argument.
 */
package com.quanetia.xindao.dailychallenge.album.share

import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter
import com.quanetia.xindao.entity.share.ShareWebInfo
import com.quanetia.xindao.feature.base.ui.dialog.showDialog
import com.quanetia.xindao.route.router.base.DialogFragmentProvider

/** The album's sharing: a web page goes out through the app's share dialog. */
object ShareManager {

    val shareWeb = WebShare()

    class WebShare {
        fun share(context: Context, info: ShareWebInfo) {
            // The route must resolve to a DialogFragmentProvider, or the cast throws.
            val dialog = (ARouter.getInstance().build("/mood_report/share_dialog").navigation() as DialogFragmentProvider)
                .create(context) { putParcelable("share_info", info) }
            dialog.showDialog(context)
        }
    }
}
