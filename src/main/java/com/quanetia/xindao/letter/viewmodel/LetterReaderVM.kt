/*
 * Caches fetched letters in a map keyed by id and announces each arrival through letterIdLive. An
 * observer reads the id, then gets the entity from getLetterEntity.
 */
package com.quanetia.xindao.letter.viewmodel

import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.letter.LetterDetailEntity
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel

/**
 * Letters read in one activity, by id; [getLetterIdLive] names the letter that last arrived.
 */
class LetterReaderVM : BaseViewModel() {

    private val letters = HashMap<String, LetterDetailEntity>()
    private val letterIdLive = Store<String>()

    fun getLetterIdLive(): Store<String> = letterIdLive

    fun getLetterEntity(id: String): LetterDetailEntity? = letters[id]

    fun requestLetter(id: String) {
        // A null result leaves both the map and the live id untouched, so observers only ever see
        // ids whose letter is already cached.
        launchRequest({ GetLetterInfoCoroutine(id)(this) }, success = { entity ->
            ReplyCounterCallback(entity)
            if (entity != null) {
                // Fetching the same id again overwrites the cached entity and emits that id again.
                letters[id] = entity
                letterIdLive.update(id)
            }
        }, error = ErrorCallback)
    }
}
