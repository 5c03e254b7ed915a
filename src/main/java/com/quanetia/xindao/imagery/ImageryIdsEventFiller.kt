/*
 * Fills an event map with the current user id (empty if there is no user) and the imagery ids,
 * written as "null" when absent.
 */
package com.quanetia.xindao.imagery

import com.quanetia.xindao.route.util.getUserInfo

/**
 * 	Fill Event Params:
 */
class ImageryIdsEventFiller(
        private val imageryIds: String?
) : (MutableMap<String, String>) -> Unit {
        override fun invoke(error: MutableMap<String, String>) {
                error["userId"] = getUserInfo()?.id ?: ""
                error["userImageIds"] = imageryIds.toString();
        }
}
