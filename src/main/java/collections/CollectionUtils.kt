/*
 * Helpers that find the first matching element with its index, and that build a new array with one
 * element removed or appended, a null source counting as empty.
 */
package collections

import java.util.ArrayList

fun <T> Iterable<T>.firstIndexedMatch(predicate: (T) -> Boolean): Pair<Int, T>? {
    forEachIndexed { index, item ->
        if (predicate(item)) return Pair(index, item)
    }
    return null
}

inline fun <reified T> removeElement(os: Array<T>?, o: T): Array<T> {
    val list = ArrayList<T>()
    if (os != null) {
        list.addAll(os)
        // Only the first equal element is removed; a value that is absent leaves the copy
        // unchanged.
        list.remove(o)
    }
    return list.toTypedArray()
}

inline fun <reified T> appendElement(os: Array<T>?, o: T): Array<T> {
    val list = ArrayList<T>()
    if (os != null) {
        list.addAll(os)
    }
    list.add(o)
    return list.toTypedArray()
}

inline fun <reified T> emptyArray(os: Array<T>?): Array<T> {
    @Suppress("UNCHECKED_CAST")
    return arrayOfNulls<T>(0) as Array<T>
}
