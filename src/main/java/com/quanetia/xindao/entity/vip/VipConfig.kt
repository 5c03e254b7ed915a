/*
 * Declares a field-less type, which @Keep shields from removal or renaming by shrinking.
 */
package com.quanetia.xindao.entity.vip

import androidx.annotation.Keep

@Keep
class VipConfig
