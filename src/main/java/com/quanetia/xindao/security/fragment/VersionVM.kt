/*
 * Holds the latest app version info in a Store. The Store starts from a copy cached locally under
 * the key "xd@version@info" and is refreshed by a network request. A non-null response both
 * updates the Store and overwrites the cache, so the next VersionVM starts from it.
 */
package com.quanetia.xindao.security.fragment

import com.quanetia.cookielib.livedata.Store
import com.quanetia.storage.getAppClass
import com.quanetia.storage.writeAppValue
import com.quanetia.xindao.entity.app.AppInfoBean
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel
import com.quanetia.xindao.feature.http.getKittyServiceView

class VersionVM : BaseViewModel() {

    /**
     * readLocalInfo runs during construction; the Store starts with null when nothing has been
     * cached yet.
     */
    private val appInfoLiveData = Store<AppInfoBean>(readLocalInfo())

    private fun readLocalInfo(): AppInfoBean? {
        return getAppClass("xd@version@info", AppInfoBean::class.java)
    }

    fun getAppInfo() = appInfoLiveData

    fun getLatestAppInfo() {
        // Runs without a loading dialog or toast, so a failed request changes nothing the user can
        // see.
        launchRequest(request = {
            getKittyServiceView().getLatestAppInfo()
        }, success = {
            saveAppInfo(it)
        }, showDialog = false, showToast = false)
    }

    private fun saveAppInfo(info: AppInfoBean?) {
        // A null response is ignored, so the previous value stays in both the Store and the cache.
        info?.also {
            getAppInfo().update(it)
            writeAppValue("xd@version@info", it)
        }
    }

}
