/*
 * A view model for a sail chat room that keeps the current voyage detail in an observable store
 * and hands a lazily built chat manager the room's listener and member list. Changes to the voyage
 * go through small function objects that take the detail and mutate it in place, after which the
 * store is told to notify. Server requests are wrapped as suspend function objects that take an
 * HttpServiceManager and return its response entity.
 */
package com.quanetia.xindao.im.sail

import app.api.HttpServiceManager
import app.message.ChatInfo
import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.ResponseEntity
import com.quanetia.xindao.entity.chat.IMSailEventBean
import com.quanetia.xindao.entity.sail.SailDetailBean
import com.quanetia.xindao.entity.sail.SailMakeBody
import com.quanetia.xindao.im.BaseChatVM
import com.quanetia.xindao.im.chat.SailChatManager
import com.quanetia.xindao.feature.http.sailServiceView
import com.quanetia.xindao.route.util.logEvent

class SailVM : BaseChatVM() {

    /**
     * Built through ChatModelFactory on first access, so the view model keeps a single manager
     * instance.
     */
    val chatManager by lazy(ChatModelFactory)

    /** The voyage the room is open on. */
    val sailInfo = Store<SailDetailBean?>()

    fun sailId() = sailInfo.value?.id

    /** A sail event was shown and closed: the voyage takes the event's state. */
    fun onEventClosed(event: IMSailEventBean) {
        // The syncer changes the held detail object in place and does nothing when the store is
        // still empty.
        SailEventSyncer(event)(sailInfo.value)
        // The stored object is mutated rather than replaced, so this explicit call is what signals
        // the change.
        sailInfo.notifyChange()
    }

    fun bindChatInfo(listener: SailMsgAdapter.AdapterUpdateListener?, chatInfo: ChatInfo) {
        chatManager.adapterListener = listener
        // Copied once from the current detail, so the list is null if the voyage has not loaded
        // yet, and later store updates are not copied here.
        chatManager.memberList = sailInfo.value?.sailMemberList
    }

    object ChatModelFactory : () -> SailChatManager {
        override fun invoke(): SailChatManager = SailChatManager()
    }

    object NoOpConsumer : (Any?) -> Unit {
        override fun invoke(p1: Any?) = Unit
    }

    object SailDetailConsumer : (SailDetailBean?) -> Unit {
        override fun invoke(p1: SailDetailBean?) = Unit
    }

    object EmptySailDetailConsumer : (SailDetailBean?) -> Unit {
        override fun invoke(p1: SailDetailBean?) = Unit
    }

    class SailEventSyncer(private val event: IMSailEventBean) : (SailDetailBean?) -> Unit {
        /**
         * A null detail makes the safe call skip the sync.
         */
        override fun invoke(detail: SailDetailBean?) = detail.applyEvent()
        private fun SailDetailBean?.applyEvent() {
            this?.syncFromEvent(event)
        }
    }

    class SailNameSetter(private val pair: Pair<String?, String>?) : (SailDetailBean?) -> Unit {
        override fun invoke(detail: SailDetailBean?) = detail.applyName()
        private fun SailDetailBean?.applyName() {
            // Only the pair's second value is used, and a null pair sets the name of a non-null
            // detail to null.
            this?.name = pair?.second
        }
    }

    class SailToastAction(private val type: Int) : (Any?) -> Unit {
        override fun invoke(result: Any?) = result.onResult()
        private fun Any?.onResult() {
            // Only type 1 is tracked
            when (type) {
                // Any other type leaves the call with no effect, and the result is never read.
                1 -> "YHJM0004".logEvent()
            }
        }
    }

    class LaunchSailCoroutine(
        private val body: SailMakeBody
    ) : suspend (HttpServiceManager) -> ResponseEntity<SailDetailBean>? {
        override suspend fun invoke(
            manager: HttpServiceManager
        ): ResponseEntity<SailDetailBean>? = manager.sailServiceView.launchSail(body)
    }

    class RespondSailCoroutine(
        private val sailUuid: String,
        private val status: Int
    ) : suspend (HttpServiceManager) -> ResponseEntity<Any>? {
        /**
         * Sends the voyage's uuid with the chosen status and returns the raw response for the
         * caller to check.
         */
        override suspend fun invoke(
            manager: HttpServiceManager
        ): ResponseEntity<Any>? = manager.sailServiceView.acceptSailing(sailUuid, status)
    }

    // Invitation goes through the same sail request as launching
    class InviteSailCoroutine(
        private val body: SailMakeBody
    ) : suspend (HttpServiceManager) -> ResponseEntity<SailDetailBean>? {
        override suspend fun invoke(
            manager: HttpServiceManager
        ): ResponseEntity<SailDetailBean>? = manager.sailServiceView.launchSail(body)
    }
}
