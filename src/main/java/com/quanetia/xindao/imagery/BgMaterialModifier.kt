/*
 * Function object capturing an ImageryMaterialBean at construction; each invocation assigns it as
 * the given UserInfoBean's bgMaterial.
 */
package com.quanetia.xindao.imagery

import com.quanetia.xindao.entity.imagery.ImageryMaterialBean
import com.quanetia.xindao.entity.user.UserInfoBean

internal class BgMaterialModifier(
    private val bean: ImageryMaterialBean
) : (UserInfoBean) -> Unit {

    override fun invoke(userInfo: UserInfoBean) {
        userInfo.bgMaterial = bean
    }
}
