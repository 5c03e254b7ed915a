/*
 * Exposes a top-level read-only set that holds two integer codes.
 */
package app.cachekeys

val INVALID_CONTENT_CODE: Set<Int> = setOf(
    10002,
    10011,
)
