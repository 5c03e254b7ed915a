package com.quanetia.xindao.route.router

import com.quanetia.xindao.entity.furniture.FurnitureBean
import com.quanetia.xindao.route.BaseRouter

/**
 * The furniture and shell store's router (/recharge/router): reloads the furniture the user owns,
 * the scene sites and the shell (coin) balance. The other names are the same calls in the forms
 * callers use.
 */
abstract class IFurnitureRouter : BaseRouter() {

    abstract fun refreshOwner(
        force: Boolean = false,
        onSuccess: ((List<FurnitureBean>?) -> Unit)? = null,
        onError: ((errNo: Int, msg: String) -> Unit)? = null
    )

    abstract fun refreshSite(force: Boolean = false)

    abstract fun refreshCoin()

    /** After a purchase or a recharge: the balance changed. */
    fun refresh() = refreshCoin()
    fun open() = refreshCoin()
    fun show() = refreshCoin()
    fun close() = refreshCoin()
    fun notifyBought() = refreshCoin()
    fun refreshFurniture() = refreshCoin()
    fun onRechargeSuccess() = refreshCoin()
    fun furnitureOn() = refreshCoin()

    /** A bought suit: the owned furniture is reloaded ([force]). */
    fun openRecharge(force: Boolean) = refreshOwner(force)

    fun requestFurniture(
        force: Boolean = false,
        onSuccess: ((List<FurnitureBean>?) -> Unit)? = null,
        onError: ((errNo: Int, msg: String) -> Unit)? = null
    ) = refreshOwner(force, onSuccess, onError)

    fun openFurniture() = refreshOwner()

    /** At start, after the cached sites are restored: their md5 asks for what changed. */
    fun preload() = refreshSite(true)
}
