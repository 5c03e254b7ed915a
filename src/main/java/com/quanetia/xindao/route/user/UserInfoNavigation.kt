package com.quanetia.xindao.route.user

import com.quanetia.user.UserManager
import com.quanetia.xindao.entity.user.UserInfoBean
import com.quanetia.xindao.route.util.userInfo

/**
 * Takes this bean as the signed-in user's info: a whole user from the backend (it has its uuid),
 * or just the profile fields the user changed, which go into the current user.
 */
fun UserInfoBean?.navigate() {
    val info = this ?: return
    if (userInfo == null || info.uuid != null) {
        UserManager.updateUserData(info)
        return
    }
    UserManager.changeLoginInfo<UserInfoBean> {
        nickName = info.nickName ?: nickName
        sex = info.sex ?: sex
        headImg = info.headImg ?: headImg
        birthday = info.birthday ?: birthday
    }
}
