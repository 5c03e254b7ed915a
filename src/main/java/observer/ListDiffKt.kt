package observer

import java.util.LinkedList

/**
 * Get different list from [oldOne] to [newOne].
 * @return A list of different position and sub-list, or null if [oldOne] and [newOne]
 *         differ in a way other than inserted or removed items.
 *         `list = ((position to sub-list), ...)?`
 */
fun <T> diffLists(oldOne: List<T>, newOne: List<T>): List<Pair<Int, List<T>>>? {
    // Equal sizes give an empty list if every item matches, otherwise null.
    if (oldOne.size == newOne.size) {
        var n = 0
        oldOne.forEach { item ->
            if (item != newOne[n]) {
                return null
            }
            n++
        }
        return emptyList()
    } else {
        var shorter: List<T>
        var newOne = newOne
        // The longer list is walked, so insertions and removals share one loop.
        if (oldOne.size > newOne.size) {
            shorter = newOne
            newOne = oldOne
        } else {
            shorter = oldOne
        }

        val different = LinkedList<Pair<Int, LinkedList<T>>>()
        // A -1 entry marks an open slot with no unmatched items yet.
        different.add(-1 to LinkedList())
        var differentSize = 0

        var o = 0
        var n = 0
        while (n < newOne.size) {
            if (o < shorter.size && newOne[n] == shorter[o]) {
                if (different.last.second.isNotEmpty()) {
                    different.add(-1 to LinkedList())
                }
                o++
                n++
                continue
            }

            if (different.last.first < 0) {
                different.removeLast()
                // Positions are always indexes in the old list. Old [a,b] to new [a,x,b] gives
                // (1,[x]), and so does the reverse.
                different.add((if (newOne == oldOne) n else o) to LinkedList())
            }
            different.last.second.add(newOne[n])
            ++differentSize
            ++n
        }

        // The matching is greedy. Old [a,b] to new [b,c,a] skips 2 items, not 1, so it gives null.
        if (differentSize != newOne.size - shorter.size) {
            return null
        }

        if (different.last.second.isEmpty()) {
            different.removeLast()
        }

        return different
    }
}
