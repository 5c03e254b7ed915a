/*
 * Second type token for ValueLiveEvent<String>, identical in captured type to
 * StringLiveDataHolderType.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.push

import com.quanetia.cookielib.livedata.ValueLiveEvent
import org.kodein.type.TypeReference

class StringLiveDataType : TypeReference<ValueLiveEvent<String>>()
