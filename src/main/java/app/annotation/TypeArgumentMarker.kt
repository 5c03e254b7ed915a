/*
 * Source-only marker for type usages, taking any ValueHandler type whatever it handles.
 */
package app.annotation

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.Retention
import kotlin.annotation.Target

@Retention(AnnotationRetention.SOURCE)
@Target(
    AnnotationTarget.TYPE
)
annotation class TypeArgumentMarker<P : ValueHandler<*>>
