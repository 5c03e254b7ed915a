/*
 * View model for a treasure store screen. It loads a product list and splits it into two
 * observable lists by type. It buys items through a gift path or a product path, and the first
 * success sets a bought flag that switches which tip texts nextText cycles through. startCountdown
 * refreshes the countdown string every second through updateCountdown. When the stored opening
 * time has passed, updateCountdown calls checkNextStoreTime, which uses an atomic flag so only one
 * fetch of the next opening time runs at once.
 */
package com.quanetia.xindao.treasure.store

import com.alibaba.android.arouter.launcher.ARouter
import com.quanetia.cookielib.livedata.Store
import com.quanetia.util.ToastUtils
import com.quanetia.xindao.entity.island.IslandProdBean
import com.quanetia.xindao.entity.island.TownsfolkInfoBean
import com.quanetia.xindao.entity.recharge.BuyProdResult
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel
import com.quanetia.xindao.route.router.IFurnitureRouter
import com.quanetia.xindao.route.util.timeProvider2
import com.quanetia.xindao.treasure.formatCountdown
import com.quanetia.xindao.treasure.StoreTexts
import com.quanetia.xindao.treasure.TreasureStore
import java.util.concurrent.atomic.AtomicBoolean
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class StoreVM : BaseViewModel() {

    val preciousList = Store<List<IslandProdBean>>()
    val giftList = Store<List<IslandProdBean>>()

    /** 是否已购买过 */
    val bought = Store(false)

    /** 下次营业时间（服务器时间） */
    val nextStoreTime = Store<Long>()

    /** 倒计时字符串 */
    val countdownTimeStr = Store<String>()

    /**
     * Position in the current text list read by nextText; markBought resets it so the bought texts
     * start from their first entry.
     */
    private var textIndex = 0
    /**
     * Set by getAndSet in checkNextStoreTime so a second call returns while a request is pending;
     * onFinish clears it whether the request succeeds or fails.
     */
    private val tickLock = AtomicBoolean(false)

    /**
     * Only the first change to true resets the index and publishes; later purchases leave both
     * untouched.
     */
    private fun markBought() {
        if (bought.value != true) {
            textIndex = 0
            bought.update(true)
        }
    }

    /**
     * Items whose type is neither value are dropped; a null list publishes two empty lists.
     */
    private fun dispatchProds(list: List<IslandProdBean>?) {
        val precious = ArrayList<IslandProdBean>()
        val gifts = ArrayList<IslandProdBean>()
        list?.forEach {
            when (it.type) {
                "VALUABLE" -> precious.add(it)
                "GIFT" -> gifts.add(it)
            }
        }
        preciousList.update(precious)
        giftList.update(gifts)
    }

    /**
     * 刷新倒计时字符串；已到下次营业时间时重新请求营业时间。
     */
    fun updateCountdown() {
        // A missing time counts as 0, so it is treated as passed and starts a fetch.
        val target = nextStoreTime.value ?: 0L
        if (target <= timeProvider2.getServerTime()) {
            checkNextStoreTime()
            // checkNextStoreTime may return early if a fetch is already running, so the string
            // stays at zeros until the new time arrives.
            countdownTimeStr.update("00:00:00")
            return
        }
        countdownTimeStr.update(formatCountdown(target))
    }

    /** 购买道具 */
    fun buyProd(
        prod: IslandProdBean,
        townsfolk: TownsfolkInfoBean,
        onSuccess: ((IslandProdBean) -> Unit)? = null,
        onError: ((Int, BuyProdResult?) -> Unit)? = null
    ) {
        // With no mallId the purchase is skipped and neither callback runs.
        val mallId = prod.mallId ?: return
        if (prod.isGift) {
            launchRequest({
                islandService.buyGift(mallId, townsfolk.residentId!!)
            }, { result ->
                giftList.value?.firstOrNull { it.mallId == mallId }?.let { gift ->
                    giftList.modify {
                        // The flag is set on the element held in giftList, matched by mallId, not
                        // on prod itself.
                        gift.isOwner = 1
                    }
                }
                onSuccess?.invoke(prod)
                markBought()
                TreasureStore.showTip(townsfolk, result?.response ?: "Thanks!!")
            }, { code, _ ->
                onError?.invoke(code, null)
            }, false)
        } else {
            launchRequest({
                islandService.buyProd(mallId, townsfolk.residentId!!)
            }, { result ->
                when (result?.result) {
                    // Code 13101 goes to onError with the full result and shows no toast.
                    13101 -> {
                        onError?.invoke(13101, result)
                    }
                    // Only code 0 marks the item owned and runs the success steps.
                    0 -> {
                        preciousList.value?.firstOrNull { it.mallId == mallId }?.let { owned ->
                            preciousList.modify {
                                owned.isOwner = 1
                            }
                        }
                        onSuccess?.invoke(prod)
                        markBought()
                        TreasureStore.showTip(townsfolk, result.remark ?: "Thanks!!")
                        val router: IFurnitureRouter? = if ("/recharge/router".isEmpty()) {
                            null
                        } else {
                            ARouter.getInstance().build("/recharge/router").navigation() as IFurnitureRouter
                        }
                        router!!.notifyBought()
                    }
                    else -> {
                        // A null result also ends up here and is reported to onError as -1.
                        ToastUtils.showText("购买失败:${result?.result}")
                        onError?.invoke(result?.result ?: -1, result)
                    }
                }
            }, { code, _ ->
                onError?.invoke(code, null)
            }, false)
        }
    }

    /** Ticks the countdown every second while the view model lives. */
    fun startCountdown() {
        // The loop stops when viewModelScope is cancelled; each call starts another loop.
        viewModelScope.launch {
            while (isActive) {
                updateCountdown()
                delay(1000L)
            }
        }
    }

    /** 向服务请求下次营业时间 */
    fun checkNextStoreTime() {
        // No request while the known opening time is still in the future.
        if ((nextStoreTime.value ?: 0L) > timeProvider2.getServerTime()) return
        if (tickLock.getAndSet(true)) return
        launchRequest({
            islandService.getNextStoreTime()
        }, {
            nextStoreTime.update(it)
            // Refreshes the string at once instead of waiting for the next tick.
            updateCountdown()
        }, onFinish = { _, _, _ ->
            tickLock.set(false)
        })
    }

    /** 下一句文案（按已购/未购循环） */
    fun nextText(): String {
        val texts = if (bought.value == true) {
            StoreTexts.boughtTexts()
        } else {
            StoreTexts.unboughtTexts()
        }
        // Also covers a switch to a shorter list: with 3 texts and index 3, it resets to 0,
        // returns texts[0], and leaves the index at 1.
        if (textIndex >= texts.size) {
            textIndex = 0
        }
        return texts[textIndex++]
    }

    /** 加载道具列表 */
    fun loadProdList() {
        launchRequest({
            islandService.getProdList()
        }, {
            // Each load replaces both lists entirely.
            dispatchProds(it)
        })
    }
}
