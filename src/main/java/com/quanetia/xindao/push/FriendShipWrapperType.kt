/*
 * Subclass of TypeReference that records LiveEventObservable<FriendShip> as a runtime type token;
 * the file-level suppressions let a public class extend this library type.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.push

import com.quanetia.cookielib.livedata.LiveEventObservable
import com.quanetia.xindao.entity.follow.FriendShip
import org.kodein.type.TypeReference

class FriendShipWrapperType : TypeReference<LiveEventObservable<FriendShip>>()
