/*
 * Defines integer type ids from 1 to 10, skipping 4, each named after its value.
 */
package app.cachekeys

object TypeIds {
    const val one = 1

    const val two = 2

    const val three = 3

    const val five = 5

    const val six = 6

    const val seven = 7

    const val eight = 8

    const val nine = 9

    const val ten = 10
}
