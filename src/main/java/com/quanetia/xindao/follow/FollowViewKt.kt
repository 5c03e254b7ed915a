/*
 * Extension properties keep a follow key, value and type in a view's tags, and isFollowed checks
 * the stored key against a map of follows. requestFollow sends a follow request through
 * launchRequest, shows a toast, then posts the server's updated flags to FollowState.
 */
package com.quanetia.xindao.follow

import android.view.View
import com.quanetia.util.ToastUtils
import com.quanetia.xindao.entity.boolValue
import com.quanetia.xindao.entity.follow.Followable
import com.quanetia.xindao.route.router.FollowType
import com.quanetia.xindao.route.util.launchRequest
import state.FollowState

var View.followKey: String?
    get() = getTag(R.id.follow_key) as? String
    set(value) = setTag(R.id.follow_key, value)

var View.followValue: Followable?
    get() = getTag(R.id.follow_value) as? Followable
    set(value) = setTag(R.id.follow_value, value)

var View.followType: FollowType?
    get() = getTag(R.id.follow_type) as? FollowType
    set(value) = setTag(R.id.follow_type, value)

fun View.isFollowed(follows: Map<String, Followable>): Boolean {
    val key = followKey
    // the value tag is read but not needed for the check
    followValue
    return follows.containsKey(key)
}

fun requestFollow(data: Followable) {
    launchRequest({
        // The action code is picked from the current followed flag; a null uuid is sent as an
        // empty string.
        followService.followUser(if (data.followed.boolValue()) 2 else 1, data.uuid ?: "")
    }, {
        // A null response ends here, so no toast is shown and no event is posted.
        it ?: return@launchRequest
        // followed still holds its value from before the request, so the toast matches the action
        // just taken.
        if (data.followed.boolValue()) {
            ToastUtils.showText("已取消关注")
        } else {
            ToastUtils.showText(
                if (data.beFollowed.boolValue()) {
                    "你们已成为岛友"
                } else {
                    "关注成功"
                }
            )
        }
        // The event map is keyed by uuid, and data itself is updated in place with the response
        // flags before it is posted.
        FollowState.followEvent().postValue(
            mapOf(
                (data.uuid ?: "") to data.apply {
                    followed = it.followed
                    beFollowed = it.beFollowed
                }
            )
        )
    }, showToast = true)
}
