/*
 * Keeps the sail settings in an observable store, filled by getSettings from the sail service;
 * updateSetting flips one flag and sends the whole config back, emitting it from launchRequest's
 * second callback.
 */
package com.quanetia.xindao.sail.setting

import com.quanetia.xindao.feature.http.sailServiceView
import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.sail.SailSettingConf
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel

class SettingVM: BaseViewModel() {

    val settingConf = Store<SailSettingConf?>()

    fun updateSetting(type: Int, open: Boolean) {
        // Without a loaded value a default config is edited; otherwise the stored object itself is
        // mutated in place. A type outside 1–6 changes nothing but still sends the request.
        val conf: SailSettingConf = settingConf.value ?: SailSettingConf()
        if (type == 1)
            conf.privateSail = if (open) 1 else 0
        if (type == 2)
            conf.teamSail = if (open) 1 else 0
        if (type == 3)
            conf.sailMsg = if (open) 1 else 0
        if (type == 4)
            conf.sailPreview = if (open) 1 else 0
        if (type == 5)
            conf.vibrateTips = if (open) 1 else 0
        if (type == 6)
            conf.voiceTips = if (open) 1 else 0
        launchRequest({
            sailServiceView.updateSailConfig(conf)
        }, { settingConf.emit(conf) })
    }

    fun getSettings() {
        launchRequest({
            sailServiceView.getSailConfig()
        }, { settingConf.emit(it) })
    }
}
