/*
 * Resolves the push events bound by tag in the app's Kodein container and wraps them in Handler
 * objects that post values to them. Each event is looked up lazily on first access, so the
 * container must already hold PushTokenModule's bindings by then. Arrivals go to the push_* events
 * and taps to the *_click events, while bind stores the vendor token. The *LiveData functions hand
 * out the same event instances under non-null element types.
 */
package com.quanetia.xindao.push

import com.quanetia.cookielib.livedata.BaseLiveEvent
import com.quanetia.cookielib.livedata.LiveEventObservable
import com.quanetia.cookielib.livedata.StickyLiveEvent
import com.quanetia.cookielib.livedata.Store
import com.quanetia.cookielib.livedata.ValueLiveEvent
import com.quanetia.xindao.entity.PushAttach
import com.quanetia.xindao.entity.WrapOfflineMessageBean
import com.quanetia.xindao.entity.WrapPushMessageBean
import com.quanetia.xindao.entity.follow.FriendShip
import com.quanetia.xindao.entity.letter.LetterMsg
import com.quanetia.xindao.entity.message.MessageBean
import com.quanetia.xindao.route.util.appKodein
import org.kodein.di.direct
import org.kodein.di.instance

/**
 * The push events of the app's DI (PushTokenModule's tagged bindings) as the receivers and the
 * dispatch functions post to them: arrivals to the push events, clicks to the click events that
 * the home page observes, the vendor device token to "extra_device_token".
 */
object PushBindings {
    /**
     * Both instance and getBinding return this object itself.
     */
    val instance get() = this

    /**
     * If the bound object is not a BaseLiveEvent, the cast in event() throws on this first access.
     */
    val messageEvent: BaseLiveEvent<MessageBean?> by lazy { event<MessageBean?>(appKodein.direct.instance<LiveEventObservable<MessageBeanWrapper?>>("push_message")) }
    val friendShipEvent: BaseLiveEvent<FriendShip?> by lazy { event<FriendShip?>(appKodein.direct.instance<LiveEventObservable<FriendShipWrapper>>("push_follow")) }
    val letterEvent: BaseLiveEvent<LetterMsg?> by lazy { event<LetterMsg?>(appKodein.direct.instance<LiveEventObservable<LetterMsgWrapper>>("push_letter")) }
    /**
     * Tagged push_sail. pushAttachHandler posts to this same event, so an attachment it handles
     * reaches the arrival observers rather than a click event.
     */
    val pushAttachEvent: BaseLiveEvent<PushAttach?> by lazy { event<PushAttach?>(appKodein.direct.instance<LiveEventObservable<PushAttachWrapper>>("push_sail")) }

    val pushAttachHandler: Handler<PushAttach?> by lazy { Handler<PushAttach?>(pushAttachEvent) }
    val friendShipHandler: Handler<FriendShip?> by lazy { Handler<FriendShip?>(appKodein.direct.instance<BaseLiveEvent<FriendShip?>>("push_follow_click")) }
    val messageBeanHandler: Handler<MessageBean?> by lazy { Handler<MessageBean?>(appKodein.direct.instance<BaseLiveEvent<MessageBean?>>("push_message_click")) }
    /**
     * The last three click events are bound as StickyLiveEvent and reach Handler through the
     * unchecked cast in event().
     */
    val defaultMessageHandler: Handler<MessageBean?> by lazy { Handler<MessageBean?>(event<MessageBean?>(appKodein.direct.instance<StickyLiveEvent<MessageBeanHolder?>>("push_default_click"))) }
    val offlineMessageHandler: Handler<WrapOfflineMessageBean?> by lazy { Handler<WrapOfflineMessageBean?>(event<WrapOfflineMessageBean?>(appKodein.direct.instance<StickyLiveEvent<WrapOfflineMessageBeanHolder?>>("push_im_click"))) }
    val wrappedPushHandler: Handler<WrapPushMessageBean?> by lazy { Handler<WrapPushMessageBean?>(event<WrapPushMessageBean?>(appKodein.direct.instance<StickyLiveEvent<WrapPushMessageBeanHolder?>>("packed_all_click"))) }

    fun friendShipLiveData(): BaseLiveEvent<FriendShip> = event(friendShipEvent)
    /**
     * Returns the same event as friendShipLiveData.
     */
    fun friendShipListLiveData(): BaseLiveEvent<FriendShip> = event(friendShipEvent)
    fun letterMsgLiveData(): BaseLiveEvent<LetterMsg> = event(letterEvent)
    fun messageBeanLiveData(): BaseLiveEvent<MessageBean> = event(messageEvent)
    fun wrapOfflineMessageBeanLiveData(): BaseLiveEvent<WrapOfflineMessageBean> = event(offlineMessageHandler.event)

    fun getBinding() = this

    /** Keeps the vendor's device token, which the app reports with its pushes. */
    fun bind(token: String) {
        (appKodein.direct.instance<ValueLiveEvent<StringHolder>>("extra_device_token") as? Store<String>)?.update(token)
    }

    // Every event of PushTokenModule is a BaseLiveEvent, whatever type it is bound under.
    @Suppress("UNCHECKED_CAST")
    private fun <T> event(observable: LiveEventObservable<*>) = observable as BaseLiveEvent<T>

    /**
     * handle and dispatch do the same thing: they call postValue on the wrapped event, with no
     * filtering of null.
     */
    class Handler<T>(val event: BaseLiveEvent<T>) {
        fun handle(value: T) = event.postValue(value)

        fun dispatch(value: T) = handle(value)
    }
}
