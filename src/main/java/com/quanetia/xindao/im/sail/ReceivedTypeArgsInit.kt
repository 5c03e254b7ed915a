/*
 * Puts the gift's receivedType into a Bundle under "extras_arg", or 1 when it is null.
 */
package com.quanetia.xindao.im.sail

import android.os.Bundle
import com.quanetia.xindao.entity.gift.WarmGiftBean

internal class ReceivedTypeArgsInit(private val gift: WarmGiftBean) : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {
        bundle.putInt("extras_arg", gift.receivedType ?: 1)
    }
}
