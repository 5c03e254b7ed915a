/*
 * Runs the gift-sending flow. prepareSend fills the shared request body and loads the receiver's
 * profile and imagery. setGift attaches the chosen gift. pickGreetingText picks a suggested
 * greeting, and sendGift posts the body. All steps read and write the mutable sendBody and
 * sendGift, so prepareSend and setGift must run before sendGift for the request to carry a
 * receiver and gift id. On success the local gift copy is completed and sent through sendResult.
 */
package com.quanetia.xindao.gift.send

import app.state.AppState
import com.alibaba.android.arouter.launcher.ARouter
import com.quanetia.cookielib.livedata.BaseLiveEvent
import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.gift.GiftSendBody
import com.quanetia.xindao.entity.gift.WarmGiftBean
import com.quanetia.xindao.entity.imagery.UserImageryBean
import com.quanetia.xindao.entity.letter.StampDetail
import com.quanetia.xindao.entity.user.UserInfoBean
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel
import com.quanetia.xindao.route.router.IFurnitureRouter
import com.quanetia.xindao.route.router.IIslandRouter
import com.quanetia.xindao.route.service.cache.ImageryCache
import com.quanetia.xindao.route.util.getAppKodein
import com.quanetia.xindao.route.util.getTimeProvider
import com.quanetia.xindao.route.util.getUserInfo
import com.quanetia.xindao.route.util.logEvent
import org.kodein.di.instance

class SendVM : BaseViewModel() {

    val stampList: Store<List<StampDetail>> by getAppKodein().instance<Store<List<StampDetail>>>(tag = "my_stamp")

    private var sendBody = GiftSendBody()

    /**
     * The gift shown back to the UI. It stays null until setGift, and every later write to it is
     * skipped while it is null.
     */
    private var sendGift: WarmGiftBean? = null

    val sendResult = BaseLiveEvent<Pair<Boolean, WarmGiftBean?>>()

    val receiver = Store<UserInfoBean>()

    /**
     * A randomly chosen suggested greeting. greetingText falls back to it while the user's own
     * text is empty.
     */
    var greetingHolder: String = ""
        private set

    val userImagery = Store<UserImageryBean>()

    val aliasName = Store<String>()

    fun prepareSend(
        type: Int, uuid: String, senderName: String? = null, receiverName: String? = null,
        sailId: String? = null
    ) {
        sendBody.givenType = type
        sendBody.receiverUuid = uuid
        sendBody.senderAliasName = senderName
        sendBody.receiverAliasName = receiverName
        sendBody.sailId = sailId
        // The alias is only set when a name is given. For givenType 1 or 4, the fetched nickname
        // then overwrites it.
        if (!receiverName.isNullOrEmpty()) {
            aliasName.update(receiverName)
        }

        launchRequest({ moodService.getUserByUuid(uuid) }, {
            receiver.update(it)
            if (givenType == 1 || givenType == 4) {
                aliasName.update(it?.nickName.orEmpty())
            }
            // The profile can arrive after setGift, so the gift's receiver is patched here.
            // setGift copies receiver.value for the opposite order.
            sendGift?.receiver = it
        }, showDialog = false)

        ImageryCache.getUserImagery(uuid, onSuc = { userImagery.update(it) })
    }

    fun setGift(gift: WarmGiftBean) {
        // Picking a different gift clears the typed greeting. Re-selecting the same gift keeps it.
        if (sendBody.id != gift.id) {
            sendBody.greetingText = ""
        }
        sendBody.id = gift.id
        greetingHolder = ""
        sendGift = gift
        gift.givenType = sendBody.givenType
        sendGift?.sender = getUserInfo()
        sendGift?.receiver = receiver.value
    }

    fun pickGreetingText(type: Int) {
        val gift = this.sendGift ?: return
        sendBody.receivedType = type
        greetingHolder =
            gift.greetingTextList?.find { it.type == type }?.greetingText?.run {
                if (isNotEmpty()) random() else ""
            } ?: ""
        sendGift?.receivedType = type
    }

    fun sendGift() {
        launchRequest({ warmGiftService.sendGift(sendBody) }, {
            routeByPriceType()
            sendGift?.run {
                greetingText = sendBody.greetingText
                givenTime = getTimeProvider().serverTime
                // givenType 1 keeps the real names. Every other type replaces both shown nicknames
                // with the aliases from the body.
                if (sendBody.givenType != 1) {
                    sender?.nickName = sendBody.senderAliasName
                    receiver?.nickName = sendBody.receiverAliasName
                }
            }
            sendResult.send(true to sendGift)
            when (sendBody.receivedType) {
                1 -> logEvent("SL0002")
                2 -> logEvent("SL0003")
                3 -> logEvent("SL0004")
            }
        })
        // This check runs right after the request is launched, not in its callback. It logs
        // whenever the sent text differs from the suggestion, including empty text against a
        // non-empty suggestion.
        if (greetingHolder != sendBody.greetingText) {
            logEvent("SL0001")
        }
    }

    fun checkBalance(id: String, onResult: (Int) -> Unit) {
        launchRequest({
            warmGiftService.checkBalance(
                id, sendBody.givenType, sendBody.receiverUuid
            )
        }, {
            // Success reports 0 and failure reports the error code, so callers tell them apart by
            // 0.
            onResult(0)
        }, { code, _ ->
            onResult(code)
        }, errorMsgWhitelist = listOf(12040, 12041))
    }

    // Refreshes the treasure or recharge state that matches the gift's price type
    private fun routeByPriceType() {
        // Any receivedType other than 1 fires the uhOh event. A priceType other than 1 or 2
        // refreshes nothing.
        if (sendBody.receivedType != 1) {
            AppState.uhOh().send(true)
        }
        when (sendGift?.priceType) {
            1 -> (ARouter.getInstance().build("/island_treasure/router")
                .navigation() as IIslandRouter).refresh()
            2 -> (ARouter.getInstance().build("/recharge/router")
                .navigation() as IFurnitureRouter).refresh()
        }
    }

    private val givenType: Int get() = sendBody.givenType

    /**
     * This is true only for givenType 2 or 3.
     */
    val isOtherAnonymity get() = givenType == 2 || givenType == 3

    fun setGreetingText(text: String) {
        sendBody.greetingText = text
    }

    val greetingText: String
        get() {
            return if (sendBody.greetingText.isEmpty()) greetingHolder else sendBody.greetingText
        }

    val receiverType get() = sendBody.receivedType
}
