/*
 * Fetches one user's resonance data into resonancesStore. setUserId must run before
 * getUserResonance, which requests without a dialog and stores the response, or null on error.
 */
package com.quanetia.xindao.resonance.user

import com.quanetia.xindao.feature.http.getResonanceServiceView
import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.resonance.UserResonancesResp
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel

class UserTabVM : BaseViewModel() {

    /**
     * Because this is lateinit, calling getUserResonance before setUserId throws
     * UninitializedPropertyAccessException at the isEmpty check.
     */
    private lateinit var userId: String

    val resonancesStore = Store<UserResonancesResp?>()

    fun getUserResonance() {
        // An empty id skips the request and leaves resonancesStore unchanged.
        if (userId.isEmpty()) {
            return
        }
        launchRequest({
            getResonanceServiceView().getUserResonanceTips(userId)
        }, success = {
            resonancesStore.update(it)
        }, error = { _, _ ->
            resonancesStore.update(null)
        }, showDialog = false)
    }

    fun setUserId(user: String) {
        userId = user
    }

}
