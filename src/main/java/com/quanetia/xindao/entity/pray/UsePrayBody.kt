/*
 * Has no fields or members; @Keep stops code shrinking from stripping it.
 */
package com.quanetia.xindao.entity.pray

import androidx.annotation.Keep

@Keep
class UsePrayBody
