@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.dailychallenge.diary

import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.challenge.MoodDailyChallengeBean

import org.kodein.type.TypeReference

/**
 * Kodein 泛型类型令牌
 */
class MoodChallengeTypeToken : TypeReference<Store<MoodDailyChallengeBean>>()
