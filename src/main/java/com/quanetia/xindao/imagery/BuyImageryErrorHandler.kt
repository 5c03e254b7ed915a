/*
 * Adapts a (code, message) error callback to the purchase failure callback, dropping the message
 * and passing no result.
 */
package com.quanetia.xindao.imagery

import com.quanetia.xindao.entity.recharge.BuyProdResult

/**
 *	Error Handler:
 */
class BuyImageryErrorHandler(
        private val onFailure: ((Int, BuyProdResult?) -> Unit)?
) : (Int, String) -> Unit {
        override fun invoke (code: Int, msg: String) {
                onFailure?.invoke(code, null);
        }
}
