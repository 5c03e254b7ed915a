package com.quanetia.xindao.route.router

import android.widget.ImageView
import androidx.lifecycle.LifecycleOwner
import com.quanetia.xindao.entity.follow.Followable
import com.quanetia.xindao.route.router.base.KodeinRouter

/**
 * The follow feature (/follow/router): its bindings, and the follow buttons and tips it drives.
 */
abstract class IFollowRouter : KodeinRouter() {
    abstract fun startFollow()
    abstract fun bindFollow(view: ImageView, follow: Followable)
    abstract fun bindFollowType(view: ImageView, type: FollowType)
    abstract fun bindTips(view: ImageView, owner: LifecycleOwner?)
}
