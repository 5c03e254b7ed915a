/*
 * Decides whether the newest market product should be flagged, and hides it once the user has read
 * it on the current server day. requestNew fetches the latest meta and publishes either the meta
 * or null to newProd. markNewProdRead stores a key made of the date and the id, then clears
 * newProd. readNewId keeps the read id in memory, so later fetches stay cleared without checking
 * storage.
 */
package com.quanetia.xindao.market

import com.quanetia.cookielib.formatTime
import com.quanetia.cookielib.livedata.Store
import com.quanetia.storage.getStickyClass
import com.quanetia.storage.putIfSticky
import com.quanetia.xindao.entity.market.MarketNewMeta
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel
import com.quanetia.xindao.feature.http.marketServiceView
import com.quanetia.xindao.route.util.getTimeProvider2
import java.util.concurrent.atomic.AtomicBoolean

class EntryVM : BaseViewModel() {

    private val netLock = AtomicBoolean()

    val newProd = Store<MarketNewMeta?>()

    private var readNewId: String? = null

    private val lastRead: String?
        get() = getStickyClass("market@lastReadNew", String::class.java)

    private fun dispatchNewMeta(meta: MarketNewMeta) {
        // The stored key has the form yyyyMMdd_newId. A match means the item was already read on
        // the same server day. On a later day the key differs, so the item shows again.
        if (formatTime(getTimeProvider2().serverTime, "yyyyMMdd") + "_" + meta.newId
            == lastRead
        ) {
            readNewId = meta.newId
            newProd.update(null)
        } else {
            newProd.update(meta)
        }
    }

    fun requestNew() {
        // getAndSet drops overlapping calls, and onFinish releases the lock when the request ends.
        if (netLock.getAndSet(true)) {
            return
        }
        launchRequest(request = {
            marketServiceView.getNewList()
        }, success = { meta ->
            if (meta?.newId.isNullOrEmpty() || readNewId == meta?.newId) {
                newProd.update(null)
            } else if (newProd.value?.newId != meta?.newId) {
                dispatchNewMeta(meta!!)
            }
        }, onFinish = { _, _, _ ->
            netLock.set(false)
        })
    }

    fun markNewProdRead() {
        val newId = newProd.value?.newId ?: return
        "market@lastReadNew" putIfSticky (formatTime(
            getTimeProvider2().serverTime,
            "yyyyMMdd"
        ) + "_" + newId)
        readNewId = newId
        newProd.update(null)
    }
}
