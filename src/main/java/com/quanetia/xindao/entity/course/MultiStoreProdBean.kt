/*
 * Wraps one store entry that is either an egg (productAggType "EGG") or a relax product, and reads
 * ids, price, images and names from whichever nested bean is set. Egg getters draw on both the
 * user's egg and the egg model, each with its own order of preference.
 */
package com.quanetia.xindao.entity.course

import androidx.annotation.Keep
import com.quanetia.xindao.entity.egg.EggModelBean
import com.quanetia.xindao.entity.egg.UserEggDetailBean

/**
 * describe:🥚/商品合集
 */
@Keep
data class MultiStoreProdBean(
    val createTime: Long?,
    val productAggType: String?,
    val product: RelaxStoreProdBean?,
    val egg: EggModelBean?,
    val userEgg: UserEggDetailBean?
) {

    fun getReadId(): String? {
        return if (productAggType == "EGG") {
            userEgg?.eggId ?: egg?.eggId
        } else {
            product?.id
        }
    }

    /**
     * Unlike getReadId, prefers the user's own userEggId, falling back to the model's eggId.
     */
    fun getContentId(): String? {
        return if (productAggType == "EGG") {
            userEgg?.userEggId ?: egg?.eggId
        } else {
            product?.id
        }
    }

    /**
     * For eggs only the model is read, so an entry holding just userEgg gives null.
     */
    fun isNew(): Int? {
        return if (productAggType == "EGG") {
            egg?.isNew
        } else {
            product?.isNew
        }
    }

    /**蛋的最低价格**/
    fun getEggMinPrice(): Int?{
        // Whenever userEgg is set its eggVO wins, even if egg is also present; with minPrice null,
        // the first price entry is used.
        val map = if(userEgg==null) egg else userEgg?.eggVO
        return  map?.minPrice?:map?.prices?.firstOrNull()?.price
    }

    fun getUserEggId(): String?{
        return userEgg?.userEggId
    }

    fun getEggId(): String? {
        return egg?.eggId ?: userEgg?.eggId
    }

    fun getEggImg():String?{
        return egg?.img?:userEgg?.eggVO?.img
    }
    fun getEggImgDynamic(): String? {
        return egg?.imgDynamic?:userEgg?.eggVO?.imgDynamic
    }

    fun getEggRecommendText():String?{
        return userEgg?.eggVO?.recommendText?:egg?.recommendText
    }

    fun getEggQuota():Int?{
        return userEgg?.quota
    }

    fun getEggName():String?{
        // Order is the user egg's fullName, then its name, then the model's name.
        return userEgg?.fullName?: userEgg?.name ?: egg?.name
    }
}
