/*
 * Stores a push token in BrandConfig together with a numeric id picked from the device brand and
 * from whether the current user is an admin. The class is registered under an ARouter path as an
 * IStatRouter.
 */
package com.quanetia.xindao.im.brand

import push.BrandConfig
import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.cookielib.DeviceUtils
import com.quanetia.xindao.im.utils.AdminIdHolder
import com.quanetia.xindao.route.router.IStatRouter
import com.quanetia.xindao.route.util.isStatEnabled

@Route(path = "/im/router")
class BrandTokenRouter : IStatRouter() {

    override fun saveToken(token: String) {
        // Branches are tried in order and only the first match is applied. On a device that
        // matches none of them, neither field is written and the token is dropped.
        when {
            DeviceUtils.isHuawei() -> {
                BrandConfig.tokenId = if (AdminIdHolder.instance.isAdmin()) 22248 else 17764
                BrandConfig.token = token
            }
            DeviceUtils.isXiaomi() -> {
                BrandConfig.tokenId = if (AdminIdHolder.instance.isAdmin()) 22246 else 17761
                BrandConfig.token = token
            }
            isStatEnabled("vivo") -> {
                BrandConfig.tokenId = if (AdminIdHolder.instance.isAdmin()) 22247 else 17762
                BrandConfig.token = token
            }
            isStatEnabled("oppo") -> {
                BrandConfig.tokenId = if (AdminIdHolder.instance.isAdmin()) 22249 else 17768
                BrandConfig.token = token
            }
        }
    }

}
