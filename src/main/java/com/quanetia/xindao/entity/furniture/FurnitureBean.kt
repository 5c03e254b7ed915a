package com.quanetia.xindao.entity.furniture

import androidx.annotation.Keep
import com.quanetia.xindao.entity.boolValue

/**
 * A furniture item of the shop or of the user's home: the product, its category, the scenes it
 * fits (categories, sceneIdList) and its attach attributes, whether the user bought it (1), and
 * the site it is installed at, if any.
 */
@Keep
data class FurnitureBean(
    val category: FurnitureCategory? = null,
    val product: FurnitureInfo? = null,
    val categories: List<Int>? = null,
    val attachAttributes: List<String>? = null,
    val sceneIdList: List<Int>? = null,
    var bought: Int = 0,
    var installedSite: InstallSite? = null,
) {
    /** Installed somewhere, i.e. in use. */
    val hasUsed get() = !installedSite?.id.isNullOrEmpty()

    /** A product given for inviting friends rather than sold. */
    val isInviteEntry: Boolean? get() = product?.invitation?.boolValue()

    /** Shows anything other than [other] does. */
    fun diffFrom(other: FurnitureBean) = this != other
}
