/*
 * Loads an admin user's profile and imagery for a chat dialog and toggles following of a user,
 * publishing results through two Store holders. getAdminInfo fills adminUserInfo, loadUserImagery
 * fills userImagery from ImageryCache, and followUser writes the returned follow flags back into
 * adminUserInfo when the ids match.
 */
package com.quanetia.xindao.im.chat.dialog

import com.quanetia.cookielib.livedata.Store
import com.quanetia.util.ToastUtils
import com.quanetia.xindao.entity.boolValue
import com.quanetia.xindao.entity.follow.Followable
import com.quanetia.xindao.entity.imagery.UserImageryBean
import com.quanetia.xindao.entity.user.UserInfoBean
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel
import com.quanetia.xindao.feature.http.moodServiceView
import com.quanetia.xindao.route.service.cache.ImageryCache
import events.FollowEvents
import java.util.concurrent.atomic.AtomicBoolean

class AdminPageVM: BaseViewModel() {

    private val userImagery = Store<UserImageryBean>()

    private val adminUserInfo = Store<UserInfoBean>()

    /**
     * Set when a profile request starts; only the error callback clears it.
     */
    private val loading = AtomicBoolean()

    fun getAdminInfo(uuid: String?) {
        if (uuid.isNullOrEmpty()) return
        // Skip when this admin is already loaded or a request has been started
        if ((adminUserInfo.value?.id == uuid).not() && !loading.getAndSet(true)) {
            request({ moodServiceView.getUserByUuid(uuid) }, {
                adminUserInfo.emit(it)
            }, error = { _, _ ->
                loading.set(false)
            })
        }
    }

    fun getAdminUserInfo() = adminUserInfo

    fun getUserImagery() = userImagery

    fun loadUserImagery(userId: String?) {
        userId ?: return

        ImageryCache.getUserImagery(userId, onSuc = {
            userImagery.emit(it)
        })
    }

    fun followUser(data: Followable) {
        request({
            // The action code comes from the current state: 2 when already followed, 1 otherwise.
            // A null uuid is sent as an empty string.
            followService.followUser(if (data.followed.boolValue()) 2 else 1, data.uuid ?: "")
        }, { result ->
            result ?: return@request
            // Read before data is changed below, so the toast reflects the action just taken. For
            // example, followed false with beFollowed true shows the mutual-follow message.
            val followState = data.followed.boolValue()
            if (!followState) {
                ToastUtils.showToast(if (data.beFollowed.boolValue()) "你们已成为岛友" else "关注成功")
            } else {
                ToastUtils.showToast("已取消关注")
            }
            // The same data object gets the server's flags and is posted keyed by its uuid.
            FollowEvents.followChanged().post(mapOf((data.uuid ?: "") to data.apply {
                followed = result.followed
                beFollowed = result.beFollowed
            }))
            // Only the held admin's follow flag is changed, and only when that admin is the user
            // just toggled.
            if (adminUserInfo.value?.id == data.uuid) {
                adminUserInfo.modify {
                    it.followed = result.followed
                }
            }
        })
    }

}
