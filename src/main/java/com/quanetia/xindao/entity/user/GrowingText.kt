/*
 * Holds four optional strings (text, icon and two extend texts), each null by default.
 */
package com.quanetia.xindao.entity.user

import androidx.annotation.Keep

@Keep
data class GrowingText(val extendText2: String? = null,
                       val extendText: String? = null,
                       val text: String? = null,
                       val icon: String? = null)
