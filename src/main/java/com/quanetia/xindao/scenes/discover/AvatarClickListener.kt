/*
 * A click listener that opens the profile of the user it was built with, passing that user's uuid
 * to the user router.
 */
package com.quanetia.xindao.scenes.discover

import android.view.View
import com.quanetia.xindao.entity.user.UserInfoBean
import com.quanetia.xindao.route.nav.UserRouter

/**
 * 头像点击事件
 */
internal class AvatarClickListener(private val bean: UserInfoBean) : View.OnClickListener {
    override fun onClick(view: View) {
        UserRouter.openUser(bean.uuid)
    }
}
