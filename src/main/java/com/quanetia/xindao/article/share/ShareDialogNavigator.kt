/*
 * Fills an ARouter Postcard with the dialog's article, wrapped in a MultiContentBean of type 2 and
 * serialized to JSON.
 */
package com.quanetia.xindao.article.share

import com.alibaba.android.arouter.facade.Postcard
import com.quanetia.util.json.json
import com.quanetia.xindao.entity.article.MultiContentBean

internal class ShareDialogNavigator(private val dialog: ShareDialog) : (Postcard) -> Unit {

    override fun invoke(navigation: Postcard) {
        // Read at invocation time, so it reflects whatever article the dialog holds then.
        val bean = dialog.article
        val json = json(
            MultiContentBean(
                article = bean,
                type = 2
            )
        )
        navigation.withString("extras_data", json)
    }
}
