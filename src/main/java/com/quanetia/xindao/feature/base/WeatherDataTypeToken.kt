package com.quanetia.xindao.feature.base

import com.quanetia.xindao.feature.base.weather.TaggedClassKey
import org.kodein.type.n_2

/**
 * The token's type argument is TaggedClassKey, so lookups must use that type.
 */
class WeatherDataTypeToken : n_2<TaggedClassKey>()
