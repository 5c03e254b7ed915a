/*
 * Marks classes with an annotation kept in compiled output but invisible to runtime reflection.
 */
package app.annotation

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.Retention
import kotlin.annotation.Target

@Retention(AnnotationRetention.BINARY)
@Target(
    AnnotationTarget.CLASS
)
annotation class ClassMarker
