package util

/** Finds list items together with where they stand. */
object ListFinder {

    /** The first item that matches, paired with its zero-based index (item first), or null. */
    fun <T> findWithIndex(list: Iterable<T>, predicate: (T) -> Boolean): Pair<T, Int>? {
        list.forEachIndexed { index, item ->
            if (predicate(item)) return Pair(item, index)
        }
        return null
    }
}
