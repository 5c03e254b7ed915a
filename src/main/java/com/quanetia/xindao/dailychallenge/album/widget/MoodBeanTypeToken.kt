@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.dailychallenge.album.widget

import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.challenge.MoodDailyChallengeBean
import org.kodein.type.TypeReference

// Kodein 类型标记：Store<MoodDailyChallengeBean>
class MoodBeanTypeToken : TypeReference<Store<MoodDailyChallengeBean?>>()
