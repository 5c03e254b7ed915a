/*
 * Keeps word-check results per relateId in checkResult and posts that relateId on checkEvent after
 * every change. checkGraph ignores null text and re-posts when the text equals the stored text or
 * word. Otherwise it stores type 0 and requests a remote check; success stores the returned type
 * and word, and failure removes the entry.
 */
package com.quanetia.xindao.travel.editor

import com.quanetia.cookielib.livedata.BaseLiveEvent
import com.quanetia.xindao.entity.CheckWordBean
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel

class WordCheckVM : BaseViewModel() {

    // <relateId, <type, text, word>>
    val checkResult = hashMapOf<String, Triple<Int, String, String?>>()

    private fun updateResult(code: String, transform: HashMap<String, Triple<Int, String, String?>>.() -> Unit) {
        transform(checkResult)
        // The map is changed before the post, so observers read the updated entry.
        checkEvent.post(code)
    }

    val checkEvent = BaseLiveEvent<String>()

    fun checkGraph(relateId: String, text: String?) {
        if (text == null) {
            return
        }
        if (text == checkResult[relateId]?.second || text == checkResult[relateId]?.third) {
            updateResult(relateId) {}
            return
        }
        updateResult(relateId) { this[relateId] = Triple(0, text, null) }
        launchRequest({
            commonService.checkWordResult(CheckWordBean(text, type = 1))
        }, { checkBean ->
            updateResult(relateId) {
                // A null response is stored as type 1 with no word.
                this[relateId] = Triple(checkBean?.type ?: 1, text, checkBean?.word)
            }
        }, { _, _ ->
            updateResult(relateId) {
                remove(relateId)
            }
        })
    }
}
