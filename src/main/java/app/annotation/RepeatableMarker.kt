/*
 * Source-only marker for classes and properties that may repeat on one element; P must be a
 * ValueHandler accepting T.
 */
package app.annotation

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.Repeatable
import kotlin.annotation.Retention
import kotlin.annotation.Target

@Retention(AnnotationRetention.SOURCE)
@Target(
    AnnotationTarget.CLASS,
    AnnotationTarget.PROPERTY
)
@Repeatable
annotation class RepeatableMarker<T, P : ValueHandler<in T>>
