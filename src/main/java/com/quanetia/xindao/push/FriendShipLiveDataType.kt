package com.quanetia.xindao.push

import com.quanetia.cookielib.livedata.BaseLiveEvent
import com.quanetia.xindao.entity.follow.FriendShip
import org.kodein.type.TypeReference

/**
 * Matches the return type of both friendship binding objects.
 */
class FriendShipLiveDataType : TypeReference<BaseLiveEvent<FriendShip>>()
