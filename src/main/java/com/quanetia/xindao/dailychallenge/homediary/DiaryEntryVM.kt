/*
 * Exposes a MoodDailyChallengeBean store resolved lazily from the app Kodein container by the
 * "daily_challenge" tag, so this view model keeps no state itself.
 */
package com.quanetia.xindao.dailychallenge.homediary

import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.challenge.MoodDailyChallengeBean
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel
import com.quanetia.xindao.route.util.getAppKodein
import org.kodein.di.instance

class DiaryEntryVM : BaseViewModel() {

    val dailyChallenge: Store<MoodDailyChallengeBean> by getAppKodein().instance(
        tag = "daily_challenge"
    )

}
