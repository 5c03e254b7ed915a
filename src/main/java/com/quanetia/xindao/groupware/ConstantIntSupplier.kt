/*
 * Returns the result of dpToPxRounded(68) each time it is invoked.
 */
package com.quanetia.xindao.groupware

import com.quanetia.util.dpToPxRounded

internal object ConstantIntSupplier : () -> Int {
    override fun invoke() = dpToPxRounded(68)
}
