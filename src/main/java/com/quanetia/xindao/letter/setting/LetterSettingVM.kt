/*
 * Loads and toggles letter settings through letterServiceView, keeping results in a Store that the
 * app's Kodein container shares under the tag letter_setting.
 */
package com.quanetia.xindao.letter.setting

import com.quanetia.xindao.feature.http.letterServiceView
import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.letter.LetterSettingEntity
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel
import com.quanetia.xindao.route.util.getAppKodein
import org.kodein.di.instance

class LetterSettingVM : BaseViewModel() {

    val letterSetting: Store<LetterSettingEntity> by getAppKodein().instance<Store<LetterSettingEntity>>(
        tag = "letter_setting"
    )

    fun getSettings() {
        launchRequest({ letterServiceView.getSettings() }, {
            letterSetting.update(it)
        })
    }

    fun updateSetting(type: Int, open: Boolean) {
        // The service takes the switch as 1 or 0.
        val result = if (open) 1 else 0
        launchRequest({
            letterServiceView.updateSetting(type, result)
        }, {
            // The store changes only in the callback after the request; for example,
            // updateSetting(2, false) sends (2, 0) and then sets receiveAliasLetter to 0, while
            // types other than 1–3 change nothing locally.
            when (type) {
                1 -> letterSetting.modify { receiveFansLetter = result }
                2 -> letterSetting.modify { receiveAliasLetter = result }
                3 -> letterSetting.modify { receiveRelieveLetter = result }
            }
        })
    }
}
