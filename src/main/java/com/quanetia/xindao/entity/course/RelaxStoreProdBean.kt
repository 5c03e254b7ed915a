package com.quanetia.xindao.entity.course

import androidx.annotation.Keep

/**
 * A product of the relax store: its id and whether it is new (1), the course it sells, its price
 * (virtualCoin at rarityLevel) and whether the user bought it (1).
 */
@Keep
data class RelaxStoreProdBean(
    val id: String? = null,
    val isNew: Int? = null,
    val courseId: String? = null,
    val virtualCoin: Int? = null,
    val rarityLevel: Int = 0,
    var bought: Int? = null,
    val icon: String? = null,
) {
    /** The course this product sells, as the course detail shows it. */
    fun changeToCourse() = CourseDetailBean(courseId.orEmpty(), bought ?: 0, virtualCoin, rarityLevel, icon = icon)
}
