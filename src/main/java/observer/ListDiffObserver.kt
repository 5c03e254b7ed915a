package observer

import androidx.lifecycle.Observer

abstract class ListDiffObserver<T>(
    private val notifyFirstValue: Boolean = true
) : Observer<List<T>> {

    private val lock = Any()

    /**
     * lock is a sentinel. With it, the first value is stored without a callback. With null, the
     * first value is reported with old null and one change at position 0.
     */
    private var previousList: Any? = if (notifyFirstValue) null else lock

    override fun onChanged(newOne: List<T>) {
        if (previousList == lock) {
            // A copy is kept so later changes to the observed list cannot alter the baseline.
            previousList = ArrayList(newOne)
            return
        }
        if (previousList is List<*>) {
            @Suppress("UNCHECKED_CAST")
            previousList = (previousList as List<T>).let {
                onListDiff(it, newOne, diffLists(it, newOne))

                ArrayList(newOne)
            }
        } else {
            onListDiff(null, newOne, listOf(0 to newOne))

            previousList = ArrayList(newOne)
        }
    }

    /**
     * Calls after list different.
     * @param old The list instance of previous that observed, first will be null.
     * @param new List instance of new one.
     * @param simpleChange Different from [old].
     */
    abstract fun onListDiff(
        old: List<T>?,
        new: List<T>,
        simpleChange: List<Pair<Int, List<T>>>?
    )
}
