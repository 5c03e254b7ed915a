package service

import com.quanetia.cookielib.livedata.BaseLiveEvent

/**
 * Letters read: the id of each worries letter once opened, so lists of unread letters drop it.
 */
object LetterService {

    private val streamReadId = BaseLiveEvent<String>()

    fun getStreamReadId(): BaseLiveEvent<String> = streamReadId

    fun markRead(letterId: String) {
        streamReadId.postValue(letterId)
    }
}
