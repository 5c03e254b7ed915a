/*
 * Inflates the share-invite layout and makes its whole root clickable. Each click builds a
 * ShareWebInfo from a fixed title and text plus the share URL in the injected group config store,
 * then passes it to ShareManager's web sharer for the current activity.
 */
package com.quanetia.xindao.sail.make

import com.quanetia.xindao.feature.base.ui.KodeinViewElement
import com.quanetia.cookielib.livedata.Store
import com.quanetia.ui.click as binder
import com.quanetia.xindao.entity.group.GroupConfMeta
import com.quanetia.xindao.entity.share.ShareWebInfo
import com.quanetia.xindao.feature.base.ui.vc.BaseViewController
import com.quanetia.xindao.route.util.appKodein
import com.quanetia.xindao.sail.R
import com.quanetia.xindao.dailychallenge.album.share.ShareManager
import org.kodein.di.instance

class ShareHeaderVC(parent: KodeinViewElement) : BaseViewController(parent, R.layout.mdr_sail_vc_share_invite) {

    /**
     * The Store is resolved from the app Kodein by this tag, and its value is read on every click.
     */
    private val groupConf: Store<GroupConfMeta> by appKodein().instance(tag = "float_island_conf")

    override fun bindViews() {
        root.binder {
            var share = ShareWebInfo(
                title = "想和你一起遇见温暖的世界",
                content = "想和你一起去心岛旅行",
                webUrl = groupConf.value?.sailShareUrl,
            )
            ShareManager.shareWeb.share(activity, share)

        }
    }

}
