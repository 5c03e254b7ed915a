/*
 * Converts between java.time.Duration and kotlin.time.Duration by splitting into, or summing,
 * whole seconds and nanoseconds.
 */
package app.duration

import java.time.Duration

import kotlin.SinceKotlin
import kotlin.time.DurationUnit
import kotlin.time.ExperimentalTime
import kotlin.time.toDuration

@OptIn(ExperimentalTime::class)
@SinceKotlin("1.6")
private inline fun kotlin.time.Duration.toJavaDuration(): Duration =
    toComponents { seconds, nanoseconds -> Duration.ofSeconds(seconds, nanoseconds.toLong()) }

@OptIn(ExperimentalTime::class)
@SinceKotlin("1.6")
private inline fun Duration.toKotlinDuration(): kotlin.time.Duration =
    seconds.toDuration(DurationUnit.SECONDS) + nano.toDuration(DurationUnit.NANOSECONDS)
