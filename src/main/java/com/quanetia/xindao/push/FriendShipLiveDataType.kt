/*
 * Captures the full generic type BaseLiveEvent<FriendShip> by subclassing TypeReference, so the
 * type argument stays visible at runtime despite erasure.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.push

import com.quanetia.cookielib.livedata.BaseLiveEvent
import com.quanetia.xindao.entity.follow.FriendShip
import org.kodein.type.TypeReference

class FriendShipLiveDataType : TypeReference<BaseLiveEvent<FriendShip>>()
