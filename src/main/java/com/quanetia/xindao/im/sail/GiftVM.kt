/*
 * Fetches gift details by id, caches non-null results and posts them to showGift, allowing one
 * fetch at a time.
 */
package com.quanetia.xindao.im.sail

import android.util.ArrayMap
import com.quanetia.cookielib.livedata.BaseLiveEvent
import com.quanetia.util.ToastUtils
import com.quanetia.xindao.entity.gift.WarmGiftBean
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel
import java.util.concurrent.atomic.AtomicBoolean

class GiftVM : BaseViewModel() {

    // 缓存礼物信息
    private val cacheGifts by lazy { ArrayMap<String, WarmGiftBean>() }
    val showGift = BaseLiveEvent<WarmGiftBean>()

    // 获取是否正在请求礼物详情
    private val requesting by lazy { AtomicBoolean() }

    /**
     * 打开礼物信息
     */
    fun openGift(id: String?) {
        if (id == null) {
            return
        }
        cacheGifts[id]?.let {
            showGift.post(it)
            return
        }
        // getAndSet claims the flag atomically; a tap during a pending fetch sees true and only
        // gets a toast.
        val running = requesting.getAndSet(true)
        if (running) {
            ToastUtils.show("点击太快啦，稍等一下")
            return
        }
        // Both callbacks clear the flag so a failed fetch doesn't block later opens; a null result
        // isn't cached or shown.
        request({
            warmGiftService.getGiftDetail(id)
        }, success = {
            requesting.set(false)
            it?.let { gift ->
                cacheGifts[id] = gift
                showGift.post(gift)
            }
        }, error = { _, _ ->
            requesting.set(false)
        })
    }
}
