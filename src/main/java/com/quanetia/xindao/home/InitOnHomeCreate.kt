/*
 * A member extension operator, so it must be invoked on an HttpServiceManager inside this class's
 * scope; it suspends on imageryService.updateUpperImg().
 */
package com.quanetia.xindao.home

import app.api.HttpServiceManager

internal class InitOnHomeCreate {

    suspend operator fun HttpServiceManager.invoke() = imageryService.updateUpperImg()

}
