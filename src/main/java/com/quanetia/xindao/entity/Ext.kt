/*
 * Converts between Boolean and the 0/1 Int or String flags in entities. Any positive number, or
 * any non-empty string other than "0", reads as true, and null reads as false.
 */
package com.quanetia.xindao.entity

fun intValue(b: Boolean): Int {
    return if (b) {
        1
    } else {
        0
    }
}

fun boolValue(num: Int): Boolean {
    return num > 0
}

fun boolValue(num: Int?): Boolean = boolValue(num ?: 0)

fun boolValue(str: String?): Boolean {
    // Only null, "" and "0" are false, so "false" or "-1" read as true.
    return !str.isNullOrEmpty() && str != '0'.toString()
}

fun strValue(b: Boolean): String {
    return if (b) {
        '1'.toString()
    } else {
        '0'.toString()
    }
}

fun countStr(count: Int?): String {
    // Null, zero and negatives give "", so 3 gives "3" and 0 gives "".
    return if ((count ?: 0) > 0) count.toString() else ""
}

// The same conversions in extension form, as most callers write them.

@JvmName("boolValueOf")
fun Int?.boolValue(): Boolean = boolValue(this ?: 0)

/**
 * The JvmName avoids a clash with boolValue(String?), which has the same JVM signature.
 */
@JvmName("boolValueOfStr")
fun String?.boolValue(): Boolean = boolValue(this)

@JvmName("strValueOf")
fun Boolean.strValue(): String = strValue(this)

@JvmName("intValueOf")
fun Boolean.intValue(): Int = intValue(this)
