/*
 * Marks type usages; the annotation stays in binary output but is hidden from reflection.
 */
package app.annotation

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.Retention
import kotlin.annotation.Target

@Retention(AnnotationRetention.BINARY)
@Target(
    AnnotationTarget.TYPE
)
annotation class TypeMarker
