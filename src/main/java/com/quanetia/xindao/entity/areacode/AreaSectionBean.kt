/*
 * Declares AreaSectionBean, an empty class that @Keep retains.
 */
package com.quanetia.xindao.entity.areacode

import androidx.annotation.Keep

@Keep
class AreaSectionBean
