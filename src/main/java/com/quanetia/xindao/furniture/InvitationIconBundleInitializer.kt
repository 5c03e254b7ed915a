/*
 * Writes the bean's product invitation icon into a Bundle under "extras_arg"; a null product
 * stores null there.
 */
package com.quanetia.xindao.furniture

import android.os.Bundle
import com.quanetia.xindao.entity.furniture.FurnitureBean

private class InvitationIconBundleInitializer(private val bean: FurnitureBean) : (Bundle) -> Unit {

    override fun invoke(bundle: Bundle) {
        bundle.putString("extras_arg", bean.product?.invitationIcon)
    }
}
