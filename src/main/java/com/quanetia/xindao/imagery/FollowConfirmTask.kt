package com.quanetia.xindao.imagery

import com.quanetia.xindao.entity.imagery.UserImageryBean
import com.quanetia.xindao.feature.base.utils.runDelayedIfActive

/**
 * After a follow whose user's imagery asks to be confirmed: their first piece of clothing shows in
 * the imagery dialog on the page in front (to try on or buy).
 */
class FollowConfirmTask(private val init: ImageryInit, private val imagery: UserImageryBean) : Runnable {
    override fun run() {
        val material = imagery.list?.firstOrNull() ?: return
        init.actProvider.runDelayedIfActive { showImageryDialog(material, it) }
    }
}
