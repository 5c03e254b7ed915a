/*
 * Builds a TaggedClassKey for a Kodein binding, pairing the tag "global_weather_pair" with the
 * GlobalWeatherPair class.
 */
package com.quanetia.xindao.feature.base

import com.quanetia.xindao.feature.base.weather.TaggedClassKey
import com.quanetia.xindao.resource.kitty.GlobalWeatherPair
import org.kodein.di.bindings.NoArgBindingDI

/**
 * Singleton creator for the global weather pair holder.
 */
object GlobalWeatherPairProvider : Function1<NoArgBindingDI<Any>, TaggedClassKey> {
    /**
     * Nothing is read from the injection context, so each call yields a key with the same tag and
     * class.
     */
    override fun invoke(di: NoArgBindingDI<Any>) = TaggedClassKey("global_weather_pair", GlobalWeatherPair::class.java)
}
