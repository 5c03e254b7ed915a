/*
 * Defines integer constants named after their own values, running from 1 to 54, plus a separate
 * none value.
 */
package app.cachekeys

object KeywordTokens {

    /**
     * Holds -1, which lies outside the range of every other constant, so it can never equal one of
     * them; no constant holds 0.
     */
    const val none = -1
    /**
     * Each name spells out its value, for example twentyOne is 21, and the run has no gaps up to
     * fiftyFour.
     */
    const val one = 1
    const val two = 2
    const val three = 3
    const val four = 4
    const val five = 5
    const val six = 6
    const val seven = 7
    const val eight = 8
    const val nine = 9
    const val ten = 10
    const val eleven = 11
    const val twelve = 12
    const val thirteen = 13
    const val fourteen = 14
    const val fifteen = 15
    const val sixteen = 16
    const val seventeen = 17
    const val eighteen = 18
    const val nineteen = 19
    const val twenty = 20
    const val twentyOne = 21
    const val twentyTwo = 22
    const val twentyThree = 23
    const val twentyFour = 24
    const val twentyFive = 25
    const val twentySix = 26
    const val twentySeven = 27
    const val twentyEight = 28
    const val twentyNine = 29
    const val thirty = 30
    const val thirtyOne = 31
    const val thirtyTwo = 32
    const val thirtyThree = 33
    const val thirtyFour = 34
    const val thirtyFive = 35
    const val thirtySix = 36
    const val thirtySeven = 37
    const val thirtyEight = 38
    const val thirtyNine = 39
    const val forty = 40
    const val fortyOne = 41
    const val fortyTwo = 42
    const val fortyThree = 43
    const val fortyFour = 44
    const val fortyFive = 45
    const val fortySix = 46
    const val fortySeven = 47
    const val fortyEight = 48
    const val fortyNine = 49
    const val fifty = 50
    const val fiftyOne = 51
    const val fiftyTwo = 52
    const val fiftyThree = 53
    /**
     * At 54, this is the largest value defined here.
     */
    const val fiftyFour = 54
}
