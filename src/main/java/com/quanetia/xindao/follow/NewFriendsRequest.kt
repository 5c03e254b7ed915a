/*
 * Fetches a one-entry page of the follow-user list keyed by the item's value.
 */
package com.quanetia.xindao.follow

import app.api.HttpServiceManager
import com.quanetia.xindao.follow.list.FollowListItem

suspend fun HttpServiceManager.newFriendsRequest(item: FollowListItem) =
    followService.getFollowUserList(item.value(), pageSize = 1)
