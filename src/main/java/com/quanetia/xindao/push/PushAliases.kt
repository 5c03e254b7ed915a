package com.quanetia.xindao.push

import com.quanetia.xindao.entity.PushAttach
import com.quanetia.xindao.entity.WrapOfflineMessageBean
import com.quanetia.xindao.entity.WrapPushMessageBean
import com.quanetia.xindao.entity.follow.FriendShip
import com.quanetia.xindao.entity.letter.LetterMsg
import com.quanetia.xindao.entity.message.MessageBean

// The names PushTokenModule binds its events under: each is the value the event carries, as the
// type tokens beside it (FriendShipWrapperType, MessageBeanHolderType, ...) show.
typealias MessageBeanWrapper = MessageBean
typealias FriendShipWrapper = FriendShip
typealias LetterMsgWrapper = LetterMsg
typealias PushAttachWrapper = PushAttach
typealias MessageBeanHolder = MessageBean
typealias WrapOfflineMessageBeanHolder = WrapOfflineMessageBean
typealias WrapPushMessageBeanHolder = WrapPushMessageBean
typealias StringHolder = String
