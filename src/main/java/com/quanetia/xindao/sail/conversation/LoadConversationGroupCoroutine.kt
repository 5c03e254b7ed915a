/*
 * Fetches several groups in one request.
 */
package com.quanetia.xindao.sail.conversation

import com.quanetia.xindao.feature.http.tpIslandServiceView
import app.api.HttpServiceManager

/**
 * reduce joins ids with commas, so [a, b] becomes "a,b"; an empty list throws because reduce needs
 * at least one element.
 */
suspend fun HttpServiceManager.loadConversationGroup(ids: List<String>) =
    tpIslandServiceView.getGroupsByIds(ids.reduce { s1, s2 -> "$s1,$s2" })
