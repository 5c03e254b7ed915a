package state

import com.quanetia.cookielib.livedata.BaseLiveEvent

/** Score given to an island's owner: the owner's id and the points. */
object ScoreEventStore {
    val ownerScore = BaseLiveEvent<Pair<String?, Int>>()
}
