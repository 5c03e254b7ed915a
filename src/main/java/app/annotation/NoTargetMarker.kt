/*
 * Property-only marker kept in source only; the compiler drops it from bytecode.
 */
package app.annotation

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.Retention
import kotlin.annotation.Target

@Retention(AnnotationRetention.SOURCE)
@Target(
    AnnotationTarget.PROPERTY
)
annotation class NoTargetMarker
