/*
 * Registers the push device-token holders and one event stream per kind of push as tagged
 * singletons in a Kodein container. The object is itself a function of DI.Builder, so it can be
 * passed wherever a builder block is expected. Kodein matches each binding on both the declared
 * type and the tag. A consumer must therefore ask for exactly the type written here, for example
 * LiveEventObservable rather than BaseLiveEvent for "push_message".
 */
package com.quanetia.xindao.push

import com.quanetia.cookielib.livedata.BaseLiveEvent
import com.quanetia.cookielib.livedata.LiveEventObservable
import com.quanetia.cookielib.livedata.StickyLiveEvent
import com.quanetia.cookielib.livedata.ValueLiveEvent
import com.quanetia.user.UserPreference
import com.quanetia.xindao.entity.follow.FriendShip
import com.quanetia.xindao.entity.message.MessageBean
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.singleton

/**
 * Binds the push token holders and the push event live data as tagged singletons.
 */
object PushTokenModule : (DI.Builder) -> Unit {
    override fun invoke(builder: DI.Builder) {
        builder.apply {
            // The token holder is a UserPreference whose key equals the tag and whose default is
            // an empty string; singleton makes every lookup share that one holder.
            bind<ValueLiveEvent<String>>(tag = "umeng_device_token") with singleton {
                UserPreference("umeng_device_token", "")
            }

            bind<ValueLiveEvent<StringHolder>>("extra_device_token") with singleton {
                UserPreference<StringHolder>("extra_device_token", "")
            }

            bind<LiveEventObservable<MessageBeanWrapper?>>(tag = "push_message") with singleton {
                BaseLiveEvent<MessageBeanWrapper?>()
            }

            bind<BaseLiveEvent<MessageBean?>>("push_message_click") with singleton {
                BaseLiveEvent<MessageBean?>()
            }

            bind<LiveEventObservable<FriendShipWrapper>>("push_follow") with singleton {
                BaseLiveEvent<FriendShipWrapper>()
            }

            bind<BaseLiveEvent<FriendShip?>>("push_follow_click") with singleton {
                BaseLiveEvent<FriendShip?>()
            }

            bind<LiveEventObservable<LetterMsgWrapper>>("push_letter") with singleton {
                BaseLiveEvent<LetterMsgWrapper>()
            }

            // The declared type is StickyLiveEvent while the instance is a BaseLiveEvent, which
            // compiles only because BaseLiveEvent is a subtype of it. Consumers can resolve it
            // only as StickyLiveEvent.
            bind<StickyLiveEvent<MessageBeanHolder?>>("push_default_click") with singleton {
                BaseLiveEvent<MessageBeanHolder?>()
            }

            bind<StickyLiveEvent<WrapOfflineMessageBeanHolder?>>("push_im_click") with singleton {
                BaseLiveEvent<WrapOfflineMessageBeanHolder?>()
            }

            bind<StickyLiveEvent<WrapPushMessageBeanHolder?>>("packed_all_click") with singleton {
                BaseLiveEvent<WrapPushMessageBeanHolder?>()
            }

            bind<LiveEventObservable<PushAttachWrapper>>("push_sail") with singleton {
                BaseLiveEvent<PushAttachWrapper>()
            }
        }
    }
}
