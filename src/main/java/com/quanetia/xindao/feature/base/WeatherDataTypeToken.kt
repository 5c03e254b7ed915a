/*
 * Type token whose type argument, TaggedClassKey, is not generic, unlike the Store-based tokens.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.feature.base

import com.quanetia.xindao.feature.base.weather.TaggedClassKey
import org.kodein.type.TypeReference

class WeatherDataTypeToken : TypeReference<TaggedClassKey>()
