package com.quanetia.xindao.editor.home

import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.challenge.MoodDailyChallengeBean
import org.kodein.type.n_2

/**
 * Empty body; the class carries only its Store<MoodDailyChallengeBean> type argument.
 */
class MoodDailyChallengeToken : n_2<Store<MoodDailyChallengeBean>>() {
}
