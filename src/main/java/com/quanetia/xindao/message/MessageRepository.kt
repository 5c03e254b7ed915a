package com.quanetia.xindao.message

import app.api2.MessageApi
import com.quanetia.xindao.entity.message.MessageBean

/**
 * Loads a category's messages from the server.
 */
object MessageRepository {

    /** The messages of the category that came after [latest] (all of them when it is null). */
    suspend fun fetchMessagesAfter(service: MessageApi, categoryId: Int, latest: MessageBean?) =
        service.getMessageList(categoryId.toString(), latest?.id, null, LATEST_PAGE_COUNT)
}
