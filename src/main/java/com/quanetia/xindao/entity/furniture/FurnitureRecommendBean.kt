/*
 * Presents a recommendation that holds either a suit or a wallpaper product as one set of fields,
 * so callers can read it the same way for both kinds. Each getter checks type == 2 and reads
 * productWallPaper; for any other type it reads productSuit. Nulls pass through, except newed,
 * which falls back to 0. The values are worked out on every access and not stored.
 */
package com.quanetia.xindao.entity.furniture

import androidx.annotation.Keep
import com.quanetia.xindao.entity.market.ProdSuitBean

/**
 * Keep tells the shrinker not to remove or rename this class or its members.
 */
@Keep
data class FurnitureRecommendBean(
    val productSuit: ProdSuitBean?,
    val productWallPaper: ProdSuitBean?,
    val type: Int
) {
    // Type 2 is a wallpaper product; every other type reads from the suit.
    val id: String?
        get() {
            return if (type == 2) {
                productWallPaper?.id
            } else {
                productSuit?.id
            }
        }

    /**
     * This returns the whole chosen bean, so when type is 2 and only productSuit is set, the
     * result is null even though a suit is present.
     */
    val data: ProdSuitBean?
        get() {
            return if (type == 2) {
                productWallPaper
            } else {
                productSuit
            }
        }

    val name: String?
        get() {
            return if (type == 2) {
                productWallPaper?.name
            } else {
                productSuit?.name
            }
        }

    val img: String?
        get() {
            return if (type == 2) {
                // The image comes from banner for wallpapers but from img for suits, so the two
                // kinds use different fields of ProdSuitBean.
                productWallPaper?.banner
            } else {
                productSuit?.img
            }
        }

    val virtualCoin: Int?
        get() {
            return if (type == 2) {
                productWallPaper?.virtualCoin
            } else {
                productSuit?.virtualCoin
            }
        }

    val bought: Int?
        get() {
            return if (type == 2) {
                productWallPaper?.bought
            } else {
                productSuit?.bought
            }
        }

    val newed: Int
        get() {
            return if (type == 2) {
                // Falling back to 0 keeps the result non-null. For example, type 2 with
                // productWallPaper null gives 0.
                productWallPaper?.newed ?: 0
            } else {
                productSuit?.newed ?: 0
            }
        }

    val firstRechargeReward: Boolean?
        get() {
            return if (type == 2) {
                productWallPaper?.firstRechargeReward
            } else {
                productSuit?.firstRechargeReward
            }
        }
}
