/*
 * Function object that, when invoked with a user info, replaces its background material with the
 * one given at construction.
 */
package com.quanetia.xindao.imagery

import com.quanetia.xindao.entity.imagery.ImageryMaterialBean
import com.quanetia.xindao.entity.user.UserInfoBean

/**
 * 	Apply Material
 */
class ApplyMaterialToUser(
        private val material: ImageryMaterialBean
) : (UserInfoBean) -> Unit {
        override fun invoke(userInfo: UserInfoBean) {
                userInfo.bgMaterial = material;
        }
}
