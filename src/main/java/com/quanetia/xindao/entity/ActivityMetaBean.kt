/*
 * Declares ActivityMetaBean, an empty class that @Keep holds through shrinking.
 */
package com.quanetia.xindao.entity

import androidx.annotation.Keep

@Keep
class ActivityMetaBean
