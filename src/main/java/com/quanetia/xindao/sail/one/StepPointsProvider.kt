/*
 * Supplies a fixed sequence of ten coordinate pairs, building a new array on every call so callers
 * never share one.
 */
package com.quanetia.xindao.sail.one

object StepPointsProvider : () -> Array<Pair<Float, Float>> {
    override fun invoke(): Array<Pair<Float, Float>> = arrayOf(
        30F to 60F,
        50F to 55F,
        70F to 52F,
        90F to 46F,
        80F to 30F,
        60F to 10F,
        80F to -10F,
        100F to 0F,
        120F to 10F,
        124F to 24F
    )
}
