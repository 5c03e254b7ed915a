/*
 * Type token for ValueLiveEvent<String>; StringLiveDataType captures exactly the same type.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.push

import com.quanetia.cookielib.livedata.ValueLiveEvent
import org.kodein.type.TypeReference

class StringLiveDataHolderType : TypeReference<ValueLiveEvent<String>>()
